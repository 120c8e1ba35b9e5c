package com.meituan.android.base.abtestsupport;

import java.io.Serializable;

/**
 * One client AB test that the config screen lists: its key, a readable title, and the values a
 * developer may pick from.
 */
public class ABTestBean implements Serializable {
    private String key;
    private String title;
    private String[] values;

    public ABTestBean(String key, String title, String[] values) {
        this.key = key;
        this.title = title;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String[] getValues() {
        return values;
    }
}
