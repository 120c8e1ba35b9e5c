/*
 * Pull-to-refresh wrapper whose refreshable view is a PullWebView, pulled vertically.
 * createRefreshableView keeps the web view in mWebView. The two readiness checks read it to tell
 * whether the page is scrolled to its top or bottom edge. Its loading layouts are plain
 * two-argument LoadingLayouts, so they carry no PullToRefreshHelper.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until createRefreshableView runs; isReadyForPullEnd, isReadyForPullStart and getWebView
     * all read it.
     */
    protected WebView mWebView;

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Vertical, so OverscrollHelper reads scrollY and takes its vertical branch for this view.
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(final Context context,
                                                   final AttributeSet attrs) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { context, attrs }, this, changeQuickRedirect,
                        false, 969)) {
            return (WebView) PatchProxy.accessDispatch(new Object[] { context, attrs }, this,
                    changeQuickRedirect, false, 969);
        } else {
            // Stored before returning so the readiness checks below work on the same instance the
            // base class receives.
            mWebView = new PullWebView(this,context, attrs);
            
            return mWebView;
        }
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 970)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 970);
        } else {
            // getContentHeight is in unscaled units, so it is multiplied by the current scale and
            // floored to get pixels. Example: content 2000 at scale 1.5 is 3000 px; with an 800 px
            // view, pull from the end is allowed once scrollY reaches 2200.
            float exactContentHeight = (float) Math.floor(mWebView.getContentHeight()
                    * mWebView.getScale());
            return mWebView.getScrollY() >= (exactContentHeight - mWebView.getHeight());
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 971)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 971);
        } else {
            // Pull from the start is allowed only when the page is scrolled exactly to the top.
            return mWebView.getScrollY() == 0;
        }
    }

	/**
	 * 获取WebView
	 *
	 * @return WebView
	 */
    public WebView getWebView() {
        return mWebView;
    }

    public LoadingLayout getPullLayout() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 972)) {
            return (LoadingLayout) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 972);
        } else {
            // Exposes the base class's header layout under this name.
            return getHeaderLayout();
        }
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { context, mode }, this, changeQuickRedirect,
                        false, 973)) {
            return (LoadingLayout) PatchProxy.accessDispatch(
                    new Object[] { context, mode }, this, changeQuickRedirect, false, 973);
        } else {
            // Two-argument constructor: no PullToRefreshHelper is created, so this layout's
            // onPull, showRefreshing, reset and drawable setters have no effect.
            return new LoadingLayout(context, mode);
        }
    }
}
