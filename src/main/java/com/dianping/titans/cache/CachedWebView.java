/*
 * A web view that loads queued URLs one after another. On creation it takes the next URL from the
 * manager's shared queue, and each finished or failed page pulls the next one. When the queue is
 * empty it marks itself stopped and asks the manager to detach the managed web view from the
 * window. The state field moves to loadding when a page starts and to stopped once nothing is left
 * to load.
 */
package com.dianping.titans.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CachedWebView extends WebView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first page starts or the queue is found empty.
     */
    public State state;

    public CachedWebView(Context context) {
        super(context);
        initView();
    }

    public CachedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CachedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 907)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 907);
        } else {
            setBackgroundColor(0xFFFFFF00);
            // The client must be set before loadUrl so that the first page's callbacks drive the
            // chain on to the next URL.
            setWebViewClient(new CachedWebViewClient());

            String url = CachedWebViewManager.popCachedUrl();
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                // With an empty queue nothing loads, and the view asks to be removed right away.
                state = State.stopped;
                CachedWebViewManager.removeWebView(getContext());
            }
        }
    }

    /**
     * An inner class, so its callbacks set the outer view's state and call the outer view's
     * loadUrl rather than acting on the view argument.
     */
    class CachedWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 910)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 910);
            } else {
                super.onPageStarted(view, url, favicon);
                state = State.loadding;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this web view load every navigation itself instead of handing
            // it off.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 911)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 911);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed page does not stop the chain: the next queued URL is tried, so one bad
                // URL in a queue of three still lets the other two load.
                String url = CachedWebViewManager.popCachedUrl();
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                } else {
                    state = State.stopped;
                    CachedWebViewManager.removeWebView(getContext());
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 912)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, url}, this, changeQuickRedirect, false, 912);
            } else {
                super.onPageFinished(view, url);
                // Popping removes the URL from the shared queue, so a later pop by this or any
                // other view gets the following one.
                String nextUrl = CachedWebViewManager.popCachedUrl();
                if (!TextUtils.isEmpty(nextUrl)) {
                    loadUrl(nextUrl);
                } else {
                    state = State.stopped;
                    CachedWebViewManager.removeWebView(getContext());
                }
            }
        }


    }

    public enum State {
        loadding, stopped;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
