/*
 * Finds the current process's name and compares it with the package name to tell the main process
 * from the others. On Android P and later the name comes from Application.getProcessName; on older
 * versions it comes from /proc/self/cmdline. isMainProcessAlive instead scans the system's
 * running-process list for an entry named exactly the package name.
 */
package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Which process this is: the main process carries the package name, the others add ":name".
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            byte[] cmdline = Files.readAllBytes(new File("/proc/self/cmdline").toPath());
            int end = 0;
            // cmdline holds NUL-separated arguments, so the name is the bytes before the first
            // NUL, or the whole file if it has none.
            while (end < cmdline.length && cmdline[end] != 0) {
                end++;
            }
            return new String(cmdline, 0, end, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed read gives null, and TextUtils.equals of the package name with null is
            // false, so isMainProcess then answers false.
            return null;
        }
    }

    /**
     * The context is not used; the result is the same as the no-argument overload.
     */
    public static String getCurrentProcessName(Context context) {
        return getCurrentProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName());
    }

    /** Whether the main process is running, asked from any process. */
    public static boolean isMainProcessAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and then the main process counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(context.getPackageName(), info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
