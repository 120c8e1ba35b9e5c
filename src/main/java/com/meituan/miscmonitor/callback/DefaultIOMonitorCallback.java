/*
 * Supplies default IO monitor settings: monitoring on, both sample rates at 100 and native stack
 * collection off. The first three hinge on isSupported, which a subclass can override to turn
 * monitoring off and drop both rates to 10.
 */
package com.meituan.miscmonitor.callback;

/**
 * <p>
 * 监控回调默认实现类
 * </p>
 */
public class DefaultIOMonitorCallback implements IOMonitorCallback {

    /**
     * 是否启用io
     */
    @Override
    public boolean isEnabled() {
        if (isSupported()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 采样频率
     */
    @Override
    public int getStackSampleRate() {
        if (isSupported()) {
            return 100;
        } else {
            return 10;
        }
    }

    /**
     * 二阶采样频率
     */
    @Override
    public int getOpenSampleRate() {
        if (isSupported()) {
            return 100;
        } else {
            return 10;
        }
    }

    /**
     * io 过滤的路径
     */
    @Override
    public String[] getFilterPaths() {
        // Returns an empty array rather than null, meaning no path filter entries.
        return new String[0];
    }

    /**
     * 加载本地库
     */
    @Override
    public boolean loadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * 是否支持
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * 是否 enable native stack
     */
    @Override
    public boolean isStackEnabled() {
        return false;
    }
}
