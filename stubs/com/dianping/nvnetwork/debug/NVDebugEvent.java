/* Stand-in for the NV network SDK's debug event sink (not served): logs each event. */
package com.dianping.nvnetwork.debug;

public final class NVDebugEvent {
    private NVDebugEvent() {
    }

    public static void a(int code, Object value) {
        android.util.Log.d("NVDebugEvent", code + " " + value);
    }
}
