package com.meituan.banma.paotui.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.hook.HijackSysApi;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class ProcessUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getProcessNameByPid(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 1655782)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 1655782);
        }
        String cmdlinePath = "/proc/" + pid + "/cmdline";
        if (FileUtils.fileExists(cmdlinePath)) {
            String readFileText = FileUtils.readFileText(cmdlinePath);
            if (readFileText != null) {
                return readFileText.split("\u0000")[0];
            }
            return null;
        }
        return null;
    }

    public static String getCurrentProcessName() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13210794) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13210794) : getProcessNameByPid(android.os.Process.myPid());
    }

    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16040225)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16040225)).booleanValue();
        }
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName());
    }

    public static boolean isProcessRunning(Context context, String processName) {
        if (PatchProxy.isSupport(new Object[]{context, processName}, null, changeQuickRedirect, 10072723)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, processName}, null, changeQuickRedirect, 10072723)).booleanValue();
        }
        try {
            Iterator<ActivityManager.RunningAppProcessInfo> it = HijackSysApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity")).iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().processName, processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LogUtils.errorMessage("ProcessUtil", e.getMessage());
            return false;
        }
    }

    public static boolean isAppInBackground(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14650882)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14650882)).booleanValue();
        }
        boolean inBackground = true;
        try {
            String name = "empty";
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : HijackSysApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"))) {
                if (TextUtils.equals(runningAppProcessInfo.processName, context.getPackageName())) {
                    String currentName = runningAppProcessInfo.processName;
                    if (runningAppProcessInfo.importance == 400) {
                        name = currentName;
                        inBackground = true;
                    } else if (runningAppProcessInfo.importance == 100 || runningAppProcessInfo.importance == 200) {
                        name = currentName;
                        inBackground = false;
                    } else {
                        name = currentName;
                        inBackground = true;
                    }
                }
            }
            LogUtils.debugObject("ProcessUtil", name + " is in " + (inBackground ? "background" : "foreground"));
            return inBackground;
        } catch (Exception e) {
            LogUtils.errorStackTrace("ProcessUtil", e);
            return inBackground;
        }
    }

    // The main process when it was started to show the app, not woken in the background.
    public static boolean isLaunchProcess(Context context) {
        if (!isMainProcess(context)) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
