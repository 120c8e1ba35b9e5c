package com.meituan.metrics;

/**
 * Reports a runtime's name, version and foreground or background state, and accepts a flag.
 */
public interface IRuntimeCallback {
    String getRuntimeName();

    String getRuntimeVersion();

    boolean isBackground();

    boolean isForeground();

    void setRuntimeFlag(boolean flag);
}
