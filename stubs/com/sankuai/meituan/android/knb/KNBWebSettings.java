/* Stand-in for the web container library's fragment settings (not served by any registry): the URL to open, whether the title bar shows, and the page's look. */
package com.sankuai.meituan.android.knb;

import com.dianping.titans.ui.TitansUIManager;

public class KNBWebSettings {
    private String url;
    private boolean titleShown = true;
    private TitansUIManager uiManager;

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

    /** The page's look: its title bar and icons. */
    public void a(TitansUIManager uiManager) {
        this.uiManager = uiManager;
    }

    public TitansUIManager getUIManager() {
        return uiManager;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTitleShown() {
        return titleShown;
    }
}
