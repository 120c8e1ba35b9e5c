package com.meituan.android.common.statistics.ipc;

/**
 * Base of the channels that other processes may reach through the statistics IPC.
 */
public abstract class IpcChannelBase {
}
