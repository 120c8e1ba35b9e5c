package com.meituan.banma.monitor.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects monitor reports: a key, the time in seconds and its fields. The latest reports are kept
 * in memory (up to MAX) and each is written to the system log.
 */
public class ReportService {
    public static final int MAX = 200;

    public static class Report {
        public final String key;
        public final int time;
        public final Map<String, Object> fields;

        Report(String key, int time, Map<String, Object> fields) {
            this.key = key;
            this.time = time;
            this.fields = fields;
        }
    }

    private static final List<Report> REPORTS = new ArrayList<>();

    public static void report(String key, int time, Map<String, Object> fields) {
        Report report = new Report(key, time, fields == null ? new HashMap<>() : new HashMap<>(fields));
        synchronized (REPORTS) {
            if (REPORTS.size() == MAX) {
                REPORTS.remove(0);
            }
            REPORTS.add(report);
        }
        Log.i("ReportService", key + " " + time + " " + report.fields);
    }

    public static List<Report> reports() {
        synchronized (REPORTS) {
            return Collections.unmodifiableList(new ArrayList<>(REPORTS));
        }
    }
}
