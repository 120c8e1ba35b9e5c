/*
 * START maps a page name to the elapsedRealtime of its creation; the first call passing loaded
 * true removes that entry and logs the difference, so each creation is reported at most once, and
 * destroy drops any entry still left.
 */
package com.meituan.android.common.performance;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long each page takes from its creation to the lifecycle call that marks it loaded
 * (the one passing true), and logs that time.
 */
public final class LoadTimeAnalyser {
    private static final String TAG = "LoadTimeAnalyser";
    private static final Map<String, Long> START = new HashMap<>();

    private LoadTimeAnalyser() {
    }

    public static void onActivityCreate(String name, boolean loaded) {
        mark(name, loaded, true);
    }

    public static void onActivityResume(String name, boolean loaded) {
        mark(name, loaded, false);
    }

    public static void onActivityStop(String name, boolean loaded) {
        mark(name, loaded, false);
    }

    public static void onActivityDestroy(String name, boolean loaded) {
        mark(name, loaded, false);
        synchronized (START) {
            START.remove(name);
        }
    }

    private static void mark(String name, boolean loaded, boolean start) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew the measured
        // time.
        long now = SystemClock.elapsedRealtime();
        Long begin;
        synchronized (START) {
            if (start) {
                START.put(name, now);
            }
            // Removing on load means later loaded calls log nothing until the next create; for
            // example, create at 1000 and a loaded resume at 1350 log 350 ms.
            begin = loaded ? START.remove(name) : null;
        }
        if (begin != null) {
            Log.i(TAG, "page \"" + name + "\" loaded in " + (now - begin) + " ms");
        }
    }
}
