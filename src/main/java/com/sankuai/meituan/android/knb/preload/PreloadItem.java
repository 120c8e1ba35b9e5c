package com.sankuai.meituan.android.knb.preload;

/** A preloaded page: its name. */
public class PreloadItem {
    public final String name;

    public PreloadItem(String name) {
        this.name = name;
    }
}
