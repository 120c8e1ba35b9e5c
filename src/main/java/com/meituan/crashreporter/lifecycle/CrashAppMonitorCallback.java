/*
 * Listener that CrashActivityLifecycleManager notifies of foreground and background switches.
 */
package com.meituan.crashreporter.lifecycle;

/**
 * App监控的回调函数
 */

public interface CrashAppMonitorCallback {
    void onForeground();
    void onBackground();
}
