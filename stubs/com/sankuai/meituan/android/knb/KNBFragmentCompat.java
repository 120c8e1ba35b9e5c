/*
 * Stand-in for the web container library's page container as a fragment uses it (not served by
 * any registry): a KNBWebCompat page whose load events go to the app's OnWebClientListener, with
 * the page look (TitansUIManager) and the loading calls of its web handler.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.ui.TitansUIManager;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class KNBFragmentCompat {
    private final KNBWebCompat web = new KNBWebCompat();
    private final Bundle arguments = new Bundle();
    private final KNBWebHandler webHandler = new KNBWebHandler(this);
    private Activity activity;
    private TitansUIManager uiManager;
    private ViewGroup host;
    private View pageView;
    private boolean bouncesEnabled = true;
    private boolean pullDownEnabled = true;
    private boolean closeButtonHidden;

    /** Whether the page may bounce at its edges. */
    public void b(boolean enabled) {
        bouncesEnabled = enabled;
    }

    /** Whether the page may be pulled down (refresh). */
    public void c(boolean enabled) {
        pullDownEnabled = enabled;
    }

    /** Hides the close button of the page's title bar. */
    public void a(boolean hidden) {
        closeButtonHidden = hidden;
    }

    public boolean isCloseButtonHidden() {
        return closeButtonHidden;
    }

    /** The page's look. */
    public KNBFragmentCompat h() {
        return this;
    }

    public void a(TitansUIManager uiManager) {
        this.uiManager = uiManager;
    }

    public TitansUIManager getUIManager() {
        return uiManager;
    }

    public void a(OnWebClientListener listener) {
        web.a(listener);
    }

    public void putExtraArguments(Bundle extras) {
        if (extras != null) {
            arguments.putAll(extras);
        }
    }

    /** Binds the page to its activity; a page that waits in a frame is built now. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (host != null && pageView == null && activity != null) {
            host.addView(createView(host));
        }
    }

    /** Builds the page in this frame once an activity is bound. */
    public void attachTo(ViewGroup frame) {
        host = frame;
        setActivity(activity);
    }

    public KNBWebHandler getWebHandler() {
        return webHandler;
    }

    public View createView(ViewGroup parent) {
        web.a(activity, arguments);
        pageView = web.a(LayoutInflater.from(activity), parent);
        web.setBouncesEnabled(bouncesEnabled);
        if (!pullDownEnabled) {
            web.getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
        return pageView;
    }

    public WebView getWebView() {
        return web.getWebView();
    }

    void load(String url) {
        arguments.putString("url", url);
        web.b(arguments);
    }

    void loadJs(String script) {
        web.d(script);
    }

    /** Back: goes back in the page's history, or closes the activity. */
    public void f() {
        web.f();
    }

    public void destroy() {
        web.e();
    }
}
