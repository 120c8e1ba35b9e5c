/*
 * Counts a process's threads and open file descriptors by listing the all-digit entries under its
 * /proc task and fd directories, falling back to 0 when they cannot be read. It also reads the
 * running process list from ActivityManager through HijackSysApi, either to decide whether every
 * listed process is below foreground importance or to hand the list back, never as null.
 */
package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.hook.HijackSysApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts threads of the calling process by passing its own pid.
     */
    public static int getThreadCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8801256)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8801256);
        }
        return ProcessUtil.getThreadCount(android.os.Process.myPid());
    }

    public static int getFdCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3106406)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3106406);
        }
        return ProcessUtil.getFdCount(android.os.Process.myPid());
    }


    public static int getThreadCount(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 16720908)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 16720908);
        }
        return countThreads(pid);
    }


    public static int getFdCount(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 9350049)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 9350049);
        }

        try {
            // Each open descriptor is an entry named by its number; the digits-only filter drops
            // anything else, so entries "0", "1", "2" give 3.
            File f = new File("/proc/" + pid + "/" + "fd");
            File[] count = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return TextUtils.isDigitsOnly(name);
                }
            });
            // File.listFiles returns null when the directory is missing or unreadable, and any
            // thrown error also yields 0, so 0 means either none or unknown.
            return count == null ? 0 : count.length;
        } catch (Throwable e) {
            return 0;
        }
    }

    private static int countThreads(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 9204248)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 9204248);
        }
        // Each thread appears as a numerically named subdirectory of task.
        File fileDir = new File("/proc/" + pid + "/" + "task");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            return 0;
        }
        File[] files = fileDir.listFiles(
                (File dir, String filename) -> TextUtils.isDigitsOnly(filename));
        // A null listing is mapped to 0 rather than throwing.
        return files == null || files.length == 0 ? 0 : files.length;
    }

    /**
     * 判断是否所有进程都处于后台
     */
    public static boolean isAllProcessBg(Context context) {
        // Returns false below API 22 (LOLLIPOP_MR1) and for a null context, but true when the
        // service or the process list is unavailable.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1579370)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1579370);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        if (context == null) {
            return false;
        }
        boolean isAllbg = false;
        //获取ActivityManager
        ActivityManager mAm = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mAm == null) {
            return true;
        }

        List<RunningAppProcessInfo> runningApp = null;
        try {
            // Failures while querying are printed and leave runningApp null, which the next check
            // turns into true.
            runningApp = HijackSysApi.getRunningAppProcesses(mAm);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (runningApp == null) {
            return true;
        }


        for (RunningAppProcessInfo appInfo : runningApp) {
            // Importance grows as a process matters less, so anything above IMPORTANCE_FOREGROUND
            // counts as background; a process whose importance equals IMPORTANCE_FOREGROUND ends
            // the loop with false at once.
            if (appInfo.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Logger.getInstance().log("ProcessUtil", new Object[]{"isAllProcessBg processName:", appInfo.processName,
                        "，importance:", appInfo.importance, "处于后台"});
                isAllbg = true;
            } else {
                Logger.getInstance().log("ProcessUtil", new Object[]{"isAllProcessBg processName:", appInfo.processName,
                        "，importance:", appInfo.importance, "处于前台"});
                return false;
            }
        }
        // An empty list never enters the loop and yields false.
        return isAllbg;
    }

    public static List<RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12472189)) {
            return (List<RunningAppProcessInfo>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12472189);
        }
        // Starts with an empty list so every exit returns a non-null value; a null context makes
        // getSystemService throw, which is caught and returns this empty list.
        List<RunningAppProcessInfo> processList = new ArrayList<>();
        try {
            ActivityManager mAm = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mAm == null) {
                return processList;
            }
            processList = HijackSysApi.getRunningAppProcesses(mAm);
            if (processList == null) {
                processList = new ArrayList<>();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return processList;
        }
        return processList;
    }
}
