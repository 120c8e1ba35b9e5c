/*
 * Receives a new network status together with its NetStatusData.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface OnInternalNetStatusListener {
    void onNetStatusChanged(NetMonitorStatus status, NetStatusData data);
}
