package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.monitor.bean.AppMonitorConfigs;

/**
 * Holds the app's monitor callback and the current switches; a(application) applies the switches:
 * monitoring runs while isOpenMonitor is 1, with the monitors whose flag bits are set.
 */
public class BaseMonitorManager {
    private static final BaseMonitorManager INSTANCE = new BaseMonitorManager();
    private volatile MonitorCallback callback;
    private volatile AppMonitorConfigs configs = new AppMonitorConfigs();
    private volatile boolean running;

    public static BaseMonitorManager a() {
        return INSTANCE;
    }

    public void a(MonitorCallback monitorCallback) {
        this.callback = monitorCallback;
    }

    public void a(AppMonitorConfigs appMonitorConfigs) {
        if (appMonitorConfigs != null) {
            this.configs = appMonitorConfigs;
        }
    }

    public synchronized void a(Application app) {
        this.running = configs.isOpenMonitor == 1;
    }

    public MonitorCallback getCallback() {
        return callback;
    }

    public AppMonitorConfigs getConfigs() {
        return configs;
    }

    /** Whether the monitor of this flag bit runs now. */
    public boolean isMonitorOn(int flag) {
        return running && (configs.monitorFlags & flag) != 0;
    }
}
