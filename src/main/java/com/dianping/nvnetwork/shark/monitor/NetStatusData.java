package com.dianping.nvnetwork.shark.monitor;

/**
 * The data reported with a network status: which detector judged it.
 */
public class NetStatusData {
    public final int source;

    public NetStatusData(int source) {
        this.source = source;
    }
}
