// Stand-in for the location collector library's ProcessInfoProvider (outside code, not served):
// a(context) gives the provider, a() the name of the running process.
package com.sankuai.meituan.location.collector.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class ProcessInfoProvider {
    private final String processName;

    private ProcessInfoProvider(String processName) {
        this.processName = processName;
    }

    public static ProcessInfoProvider a(Context context) {
        String name = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                }
            }
        }
        return new ProcessInfoProvider(name);
    }

    public String a() {
        return processName;
    }
}
