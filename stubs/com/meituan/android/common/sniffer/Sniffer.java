// Stand-in for the Sniffer business-monitoring SDK (outside code, not served): keeps each report in
// memory, normal ones as "biz/module/type" and abnormal ones with their description, and logs it.
package com.meituan.android.common.sniffer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Sniffer {
    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String line) {
        synchronized (REPORTS) {
            REPORTS.add(line);
        }
        Log.d("Sniffer", line);
    }

    public static void a(String business, String module, String type) {
        reportNormal(business, module, type);
    }

    public static void a(String business, String module, String type, String describe, String log) {
        reportAbnormal(business, module, type, describe, log);
    }

    public static void reportNormal(String business, String module, String type) {
        record(business + "/" + module + "/" + type);
    }

    public static void reportAbnormal(String business, String module, String type, String describe, String log) {
        record(business + "/" + module + "/" + type + " abnormal: " + describe + " " + log);
    }
}
