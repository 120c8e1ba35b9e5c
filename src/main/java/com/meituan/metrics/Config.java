/*
 * Supplies fixed defaults for metrics settings: debug, logging, ANR, termination and sampling are
 * off; crash capture, upload, network and foreground checks are on; there are no retries; records
 * are capped at 10 and the cache size is 1024.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Allow you to customize the various algorithms and params
 *
 * Config用于在定义初始化的一些配置项，可重写对应的方法来自定义配置
 */
public class Config {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isLogEnabled() {
        return false;
    }

    public long getMaxDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3295223)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3295223)).longValue();
        }
        // Long.MAX_VALUE leaves the duration effectively unbounded unless a subclass returns a
        // lower value.
        return Long.MAX_VALUE;
    }

    public long getSampleTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3634384)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3634384)).longValue();
        }
        return 5000;
    }

    public boolean isUploadEnabled() {
        return true;
    }

    public long getUploadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13100065)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13100065)).longValue();
        }
        return 12000;
    }

    public boolean isCrashEnabled() {
        return true;
    }

    public boolean isAnrEnabled() {
        return false;
    }

    public boolean isTerminationEnabled() {
        return false;
    }

    public boolean isNetworkCheckEnabled() {
        return true;
    }

    public boolean isForegroundCheckEnabled() {
        return true;
    }

    public int getRetryCount() {
        return 0;
    }

    public String getProcessName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13448920)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13448920);
        }
        // An empty string, not null, is the default process name.
        return "";
    }

    public int getMaxRecords() {
        return 10;
    }

    public int getMaxCacheSize() {
        return 1024;
    }

    public boolean isSamplingEnabled() {
        return false;
    }
}
