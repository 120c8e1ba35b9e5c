/* Stand-in for the network log SDK's process helper (outside code, not served): whether this is
 * the app's main process, as the app's own process helper tells. */
package com.dianping.networklog;

import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static boolean a(Context context) {
        return context != null && com.sankuai.common.utils.ProcessUtils.isMainProcess(context);
    }
}
