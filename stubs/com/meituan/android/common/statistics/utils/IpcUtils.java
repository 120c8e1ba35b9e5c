/* Stand-in for the statistics SDK's IPC check (not served): child processes use IPC. */
package com.meituan.android.common.statistics.utils;

import android.content.Context;

import com.sankuai.common.utils.ProcessUtils;

/**
 * Tells whether a process hands its events to the main process rather than sending them itself.
 */
public final class IpcUtils {
    private IpcUtils() {
    }

    public static boolean shouldUseIpc(Context context) {
        return context != null && !ProcessUtils.isMainProcess(context);
    }
}
