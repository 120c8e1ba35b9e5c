package com.dianping.nvnetwork.shark.monitor;

/**
 * How the network monitor judges the network.
 */
public enum NetMonitorStatus {
    GOOD, BAD, OFFLINE
}
