/*
 * Stand-in for the enhanced web view library's device helpers (its package is not in the project
 * and no registry serves it): whether the device is low-end (one core, or less than 64 MB of heap)
 * and whether the system reports low memory.
 */
package com.sankuai.ehwebview.util;

import android.app.ActivityManager;
import android.content.Context;

public final class SysUtils {
    private SysUtils() {
    }

    public static boolean isLowEndDevice() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors() <= 1 || runtime.maxMemory() < 64L * 1024 * 1024;
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
