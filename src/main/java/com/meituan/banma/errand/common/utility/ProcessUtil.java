/*
 * Decides whether the app is in the background. It scans the running processes returned through
 * HijackSysApi for the one named exactly after the package, then classifies it by its importance
 * level and logs the outcome.
 */
package com.meituan.banma.errand.common.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.hook.HijackSysApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProcessUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isAppInBackground(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ProcessUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16303539)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16303539)).booleanValue();
        }
        // The method defaults to background. If no process matches the package name, or the lookup
        // throws, the method returns true.
        boolean inBackground = true;
        try {
            // The list is iterated without a null check. A null list throws inside the try block
            // and leaves the result true.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = HijackSysApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"));
            String processName = "empty";
            inBackground = true;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                // Only the process whose name equals the package name is considered, so a process
                // named like 'pkg:remote' never matches. If several entries match, the last one
                // decides the result.
                if (TextUtils.equals(runningAppProcessInfo.processName, context.getPackageName())) {
                    processName = runningAppProcessInfo.processName;
                    // only foreground and visible count as being in the foreground
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        inBackground = true;
                    } else if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        inBackground = true;
                    } else {
                        inBackground = false;
                    }
                }
            }
            // When no process matched, the log reads 'empty is in background'.
            CLogUtils.log("ProcessUtil", (Object) (processName + " is in " + (inBackground ? "background" : "foreground")));
        } catch (Exception e) {
            CLogUtils.log("ProcessUtil", e);
        }
        return inBackground;
    }
}
