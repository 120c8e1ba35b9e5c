/*
 * Stand-in for the web container library's bridge host (not served by any registry): the page
 * container that a JS handler runs in. Written from the handlers' calls.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.widget.BaseTitleBar;

public interface JsHost {
    Context getContext();

    Activity getActivity();

    /** The same as getContext(), under the name that some handlers call. */
    Context g();

    /** The same as getActivity(), under the name that some handlers call. */
    Activity h();

    String getUrl();

    /** Runs a script in the page. */
    void d(String script);

    /** The web view that shows the page. */
    View v();

    /** The page's title bar, or null when the page has none of the app's. */
    BaseTitleBar b();

    void startActivity(Intent intent);

    void setBouncesEnabled(boolean enabled);

    /** Lets the page be pulled down, telling the listener at each pull. */
    void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<WebView> listener);

    /** Ends the running pull-down refresh. */
    void stopPullDown();

    /** Sends a handler's answer to the page's callback of that call. */
    void answer(String callbackId, String json);
}
