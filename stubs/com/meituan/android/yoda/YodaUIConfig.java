/* Stand-in for the risk-verification SDK's page settings: the title and the theme that its page shows. */
package com.meituan.android.yoda;

public class YodaUIConfig {
    public String title;
    public int theme;

    public static YodaUIConfig a() {
        return new YodaUIConfig();
    }

    public YodaUIConfig a(String title) {
        this.title = title;
        return this;
    }

    public YodaUIConfig a(int theme) {
        this.theme = theme;
        return this;
    }
}
