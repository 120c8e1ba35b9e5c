/* Stand-in for the risk-verification SDK's UI settings of a business: its options and its title. */
package com.meituan.android.yoda;

import org.json.JSONObject;

public class YodaUIConfig {
    public JSONObject options;
    public String title;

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
}
