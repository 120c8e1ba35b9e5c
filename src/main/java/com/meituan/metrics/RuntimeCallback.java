package com.meituan.metrics;

import android.os.Build;

/**
 * The default runtime callback: an Android runtime, in the foreground until told otherwise by
 * setRuntimeFlag.
 */
public abstract class RuntimeCallback implements IRuntimeCallback {
    private volatile boolean foreground = true;

    @Override
    public String getRuntimeName() {
        return "android";
    }

    @Override
    public String getRuntimeVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public boolean isBackground() {
        return !foreground;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setRuntimeFlag(boolean flag) {
        foreground = flag;
    }
}
