// Stand-in for the privacy SDK's lifecycle monitor: it keeps whether the app is in the
// foreground, as the app tells it.
package com.meituan.android.privacy.impl;

public class LifeCycleMonitor {
    private static volatile boolean foreground;

    public static void onAppForeground() {
        foreground = true;
    }

    public static void onAppBackground() {
        foreground = false;
    }
}
