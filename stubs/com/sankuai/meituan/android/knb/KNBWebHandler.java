/* Stand-in for the web container library's page loader (not served by any registry): loads a URL or runs a script in the page. */
package com.sankuai.meituan.android.knb;

public class KNBWebHandler {
    private final KNBFragmentCompat page;

    KNBWebHandler(KNBFragmentCompat page) {
        this.page = page;
    }

    /** Loads the URL in the page. */
    public void a(String url) {
        page.load(url);
    }

    public boolean canGoBack() {
        return page.getWebView() != null && page.getWebView().canGoBack();
    }

    public void loadJs(String script) {
        page.loadJs(script);
    }
}
