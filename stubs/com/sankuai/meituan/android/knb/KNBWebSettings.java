/* Stand-in for the web container library's fragment settings (not served by any registry): the URL to open and whether the title bar shows. */
package com.sankuai.meituan.android.knb;

public class KNBWebSettings {
    private String url;
    private boolean titleShown = true;

    /** Hides the title bar. */
    public void a() {
        titleShown = false;
    }

    /** Shows the title bar. */
    public void b() {
        titleShown = true;
    }

    public void a(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTitleShown() {
        return titleShown;
    }
}
