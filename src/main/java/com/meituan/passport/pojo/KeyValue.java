package com.meituan.passport.pojo;

import com.meituan.passport.clickaction.Param;

/** One choice of a list: its key and the text shown for it. */
public class KeyValue {
    public final String key;
    public final Param<String> value;

    public KeyValue(String key, Param<String> value) {
        this.key = key;
        this.value = value;
    }
}
