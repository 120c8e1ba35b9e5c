/* Stand-in for the risk-verification SDK's UI settings of a business: its options, the title and the theme that its page shows. */
package com.meituan.android.yoda;

import org.json.JSONObject;

public class YodaUIConfig {
    public JSONObject options;
    public String title;
    public int theme;

    public static YodaUIConfig a() {
        return new YodaUIConfig();
    }

    public YodaUIConfig a(JSONObject options) {
        this.options = options;
        return this;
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
