/*
 * Base Patrons callback with everything off by default: a subclass must override isEnabled and the
 * collection switches to turn anything on. The record, depth and buffer limits keep fixed defaults
 * unless overridden.
 */
package com.meituan.miscmonitor.callback;

import com.meituan.android.common.metricx.utils.SoLoadUtils;

/**
 * <p>
 * hook 回调实现
 * </p>
 */
public abstract class PatronCallback implements IMonitorLoader {
    @Override
    public boolean loadLibrary(String libraryName) {
        // Counts as success only when SoLoadUtils returns LoadStat.SUCCESS; every other status is
        // reported as failure.
        return SoLoadUtils.load(libraryName, null) == SoLoadUtils.LoadStat.SUCCESS;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isStackCollectEnabled() {
        return false;
    }

    public boolean isIoCollectEnabled() {
        return false;
    }

    public float getSampleRatio() {
        return 0.76f;
    }

    /**
     * Thread Record 列表长度最大值,默认 125
     */
    public int getMaxRecords() {
        return 125;
    }

    /**
     * 最大記錄深度
     */
    public int getMaxDepth() {
        return 30;
    }

    /**
     * buffersize,默认 384
     */
    public int getBufferSize() {
        return 384;
    }
}
