/* Stand-in for the web container library's page loader (not served by any registry): loads a URL or runs a script in the page. */
package com.sankuai.meituan.android.knb;

import android.webkit.WebView;

public class KNBWebHandler {
    private final KNBFragmentCompat page;
    private final KNBWebCompat web;

    KNBWebHandler(KNBFragmentCompat page) {
        this.page = page;
        this.web = null;
    }

    /** The loader of a page container used without its fragment. */
    KNBWebHandler(KNBWebCompat web) {
        this.page = null;
        this.web = web;
    }

    /** Loads the URL in the page. */
    public void a(String url) {
        if (page != null) {
            page.load(url);
        } else {
            web.b(url);
        }
    }

    /** The same as a(url), under the name that some pages call. */
    public void b(String url) {
        a(url);
    }

    /** Reloads the page. */
    public void c() {
        WebView view = page != null ? page.getWebView() : web.getWebView();
        if (view != null) {
            view.reload();
        }
    }

    public boolean canGoBack() {
        WebView view = page != null ? page.getWebView() : web.getWebView();
        return view != null && view.canGoBack();
    }

    public void loadJs(String script) {
        if (page != null) {
            page.loadJs(script);
        } else {
            web.d(script);
        }
    }
}
