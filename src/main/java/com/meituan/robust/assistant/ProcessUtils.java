/*
 * Finds the name of the running process and whether it is the app's main process, caching each
 * answer in a static field so later calls skip the lookup. The name comes from the ActivityManager
 * entry matching this pid, else from /proc/<pid>/cmdline, else a random UUID, with every colon
 * turned into an underscore. The main-process test looks for an entry with this pid whose name
 * equals the package name.
 */
package com.meituan.robust.assistant;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

/**
 * 处理进程相关的工具类。
 */
public class ProcessUtils {

    /**
     * Boxed so that null means not yet computed. The first isMainProcess result, including a false
     * from a failed lookup, is kept for the life of the process.
     */
    private static Boolean isMainProcess;
    /**
     * Empty marks the name as unresolved. Once obtainProcessName fills it, the name can never be
     * empty again.
     */
    private static String processName = "";


    /**
     * 获取当前进程的名称。如果没有获取到，则返回以{@code UUID}生成的名称。
     *
     * @param context 上下文
     * @return 当前进程名称，不会为{@code null}
     */
    private static String obtainProcessName(Context context) {
        String currentProcName = getProcessNameByPid(context);
        if (TextUtils.isEmpty(currentProcName)) {
            // 无法获取时尝试从proc文件获取
            currentProcName = getProcessNameByFile();
        }

        // After this fallback the name is never empty. A UUID differs per call, but
        // getCurrentProcessName caches it. The final replace turns, for example, app:push into
        // app_push.
        if (TextUtils.isEmpty(currentProcName)) {
            // 仍然无法获取时使用随机uuid
            currentProcName = UUID.randomUUID().toString();
        }
        // 将":"替换为"_"
        return currentProcName.replace(":", "_");
    }

    private static String getProcessNameByPid(Context context) {
        final int myPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case, or when no entry has this pid, the
        // empty result sends the caller on to the proc file.
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : procInfos) {
                if (info.pid == myPid) {
                    return info.processName;
                }
            }
        }

        return "";
    }

    private static String getProcessNameByFile() {
        String procFileName = "/proc/" + android.os.Process.myPid() + "/cmdline";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(procFileName), "iso-8859-1"));
            StringBuilder processName = new StringBuilder();
            int c;
            // cmdline ends the name with a NUL byte, so reading stops at the first 0 (or -1 at end
            // of file) and keeps just the name. ISO-8859-1 maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }

            return processName.toString();
        } catch (UnsupportedEncodingException e) {
        } catch (FileNotFoundException e) {
        } catch (Throwable e) {
            // 读取失败时返回null
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }

        // Returns null on any failure. The caller's TextUtils.isEmpty treats null like an empty
        // name.
        return null;
    }

    /**
     * 获取当前进程名称。
     *
     * @param context 上下文
     * @return 当前进程的名称，不会为{@code null}
     */
    public static String getCurrentProcessName(Context context) {
        // 如果内存中的进程名称为空，那么直接更新，一般是第一次获取的时候初始化
        if (TextUtils.isEmpty(processName)) {
            processName = obtainProcessName(context);
        }

        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            isMainProcess = initIsMainProcess(context);
        }
        return isMainProcess;
    }

    private static boolean initIsMainProcess(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            final int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                // Both must match. A secondary process of the same app, named with a colon suffix,
                // has a different name and yields false, and any exception also gives false.
                if (process.pid == myPid && packageName.equals(process.processName)) {
                    return true;
                }
            }
        } catch (Throwable ex) {
        }
        return false;
    }
}
