// Stand-in for the location SDK's process info (a location provider's SDK that no registry
// serves): this process's name, made safe for a folder or storage name.
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class ProcessInfoProvider {
    private static volatile ProcessInfoProvider instance;
    private final String processName;

    private ProcessInfoProvider(Context context) {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        processName = name != null ? name : context.getPackageName();
    }

    public static ProcessInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessInfoProvider.class) {
                if (instance == null) {
                    instance = new ProcessInfoProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** The process name with every character other than letters, digits, '.', '-' and '_' as '_'. */
    public String getDirSafeProcessName() {
        return processName.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
