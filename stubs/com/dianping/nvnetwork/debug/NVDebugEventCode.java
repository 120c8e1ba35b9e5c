/* Stand-in for the NV network SDK's debug event codes (not served). */
package com.dianping.nvnetwork.debug;

public final class NVDebugEventCode {
    public static final int NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE = 3;

    private NVDebugEventCode() {
    }
}
