/* Stand-in for the risk-verification SDK's page settings: the title that its page shows. */
package com.meituan.android.yoda;

public class YodaUIConfig {
    public String title;

    public static YodaUIConfig a() {
        return new YodaUIConfig();
    }

    public YodaUIConfig a(String title) {
        this.title = title;
        return this;
    }
}
