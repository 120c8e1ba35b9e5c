/*
 * Pull-to-refresh container whose factory overrides supply a KNBWebView as the refreshable content
 * and an image-style LoadingLayout as the header. createLoadingLayout gathers its pictures from
 * the three protected getters, so a subclass can change the images by overriding those alone.
 */
package com.sankuai.meituan.android.knb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.LoadingLayout;
import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

public class KNBPullToRefreshView extends PullToRefreshWebView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public KNBPullToRefreshView(Context context) {
        super(context);
    }

    public KNBPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // When changeQuickRedirect is set and PatchProxy.isSupport accepts the call, PatchProxy
        // returns the result instead and the body is skipped; the other guarded methods behave the
        // same way.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 4641)) {
            return (WebView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 4641);
        } 
        
        else {
            // The container passes itself to the view, and the view is kept in the inherited
            // mWebView as well as returned.
            mWebView = new KNBWebView(this, context, attrs);
            return mWebView;
        }
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, false, 4642)) {
            return (LoadingLayout) PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect, false, 4642);
        } 
        
        else {
            // Each call builds a new layout for the requested mode from the refreshing, pull-end
            // and default images below.
            return new LoadingLayout(context, mode, LoadingLayout.ShowType.IMAGE, getLoadingDrawable(), getPullEndDrawable(), getDefaultResId());
        }

     }

    @SuppressLint("ResourceType")
    protected Drawable getLoadingDrawable() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4643)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4643);
        } 
        
        else {
            // Read from this module's resources each time a layout is built.
            return getResources().getDrawable(R.drawable.knb_refreshing_center_animation);
        }
    }

    @SuppressLint("ResourceType")
    protected Drawable getPullEndDrawable() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4644)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4644);
        } 
        
        else {
            return getResources().getDrawable(R.drawable.knb_pull_end_animation);
        }
    }

    /**
     * Default image resource id handed to LoadingLayout.
     */
    protected int getDefaultResId() { return R.drawable.pull_image; }
}
