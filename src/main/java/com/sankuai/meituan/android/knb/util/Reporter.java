package com.sankuai.meituan.android.knb.util;

import android.util.Log;

import java.util.Map;

/** The web container's report of an event and its values. */
public final class Reporter {
    private Reporter() {
    }

    public static void report(String event, Map<String, Object> values) {
        Log.i("knb_report", event + " " + values);
    }
}
