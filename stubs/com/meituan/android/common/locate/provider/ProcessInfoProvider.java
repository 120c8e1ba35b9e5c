// Stand-in for the location SDK's process info (a location provider's SDK that no registry
// serves): this process's name, from the collector's process info, made safe for a folder or
// storage name.
package com.meituan.android.common.locate.provider;

import android.content.Context;

public final class ProcessInfoProvider {
    private final String processName;

    private ProcessInfoProvider(String processName) {
        this.processName = processName;
    }

    public static ProcessInfoProvider getInstance(Context context) {
        return new ProcessInfoProvider(com.sankuai.meituan.location.collector.utils.ProcessInfoProvider.a(context).a());
    }

    /** The process name with every character other than letters, digits, '.', '-' and '_' as '_'. */
    public String getDirSafeProcessName() {
        return processName.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
