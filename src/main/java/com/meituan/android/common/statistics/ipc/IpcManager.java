package com.meituan.android.common.statistics.ipc;

import com.meituan.android.common.statistics.utils.LogUtil;

/**
 * Readies the link from a child process to the main process's statistics before its first event.
 */
public class IpcManager {
    public static final IpcManager instance = new IpcManager();

    private volatile boolean prepared;

    public boolean isPrepared() {
        return prepared;
    }

    public void prepare() {
        if (!prepared) {
            prepared = true;
            LogUtil.log("IpcManager prepared");
        }
    }
}
