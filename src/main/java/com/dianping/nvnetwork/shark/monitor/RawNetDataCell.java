/*
 * Holds one sample value, stamped with the current time and network type when it is constructed,
 * so RawNetDataCache files it under the type that was active at creation.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

public class RawNetDataCell {
    public double value;
    public long timestamp; // 时间戳
    public int type;

    public RawNetDataCell(double latency) {
        this.value = latency;
        this.timestamp = NetMonitorUtil.getCurrentTime();
        this.type = NetMonitorUtil.getNetType();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

}
