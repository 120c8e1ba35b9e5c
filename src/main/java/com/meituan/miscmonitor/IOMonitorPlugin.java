/*
 * Gates and drives IO monitoring through one shared plugin object. init takes the caller's
 * callback, or a default one when given null. It then skips disabled setups and certain devices,
 * asks IOMonitor to load its native library, and stores the outcome in initResult. start turns the
 * callback's rates, stack flag and paths into an IOConfig and hands it to IOMonitor, but does
 * nothing unless an earlier init succeeded.
 */
package com.meituan.miscmonitor;

import android.os.Build;

import com.dianping.networklog.Logan;
import com.meituan.miscmonitor.callback.DefaultIOMonitorCallback;
import com.meituan.miscmonitor.callback.IOMonitorCallback;
import com.meituan.miscmonitor.monitor.IOConfig;
import com.meituan.miscmonitor.monitor.IOMonitor;

/**
 * <p>
 * IO 监控初始化入口类
 * </p>
 */
public class IOMonitorPlugin {
    public static final String[] LOG_TAGS = { "IO_MONITOR" };
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile IOMonitorPlugin instance;
    public IOMonitorCallback callback;
    public boolean initResult;
    public boolean started;

    public static IOMonitorPlugin getInstance() {
        if (instance == null) {
            synchronized (IOMonitorPlugin.class) {
                if (instance == null) {
                    instance = new IOMonitorPlugin();
                }
            }
        }
        return instance;
    }

    public void init(IOMonitorCallback cb) {
        this.callback = cb == null ? new DefaultIOMonitorCallback() : cb;
        if (!this.callback.isEnabled()) {
            Logan.w("[IOMonitorPlugin.init] Not Enable", 3, LOG_TAGS);
            return;
        }
        // Devices whose manufacturer or brand matches this string skip setup entirely, so
        // initResult is never set true and start only logs a warning.
        if ("nubia".equalsIgnoreCase(Build.MANUFACTURER) || "nubia".equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        // These two manufacturer strings are excluded only on API level 31; on other API levels
        // those devices go ahead with init.
        if (("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER))
                && Build.VERSION.SDK_INT == 31) {
            return;
        }

        initResult = IOMonitor.getInstance().init(this.callback);
        Logan.w("[IOMonitorPlugin.init] Init Result: " + initResult, 3, LOG_TAGS);

    }

    public void start() {
        if (!initResult) {
            Logan.w("[IOMonitorPlugin.start] Please Init First", 3, LOG_TAGS);
            return;
        }
        if (this.callback.isEnabled()) {
            // With the default callback, rates 100 and 100 give 0x64|0x80 plus 0x6400|0x8000, that
            // is bits 0xE4E4, and bit 16 stays clear because stack collection is off.
            IOMonitor.getInstance().start(new IOConfig.Builder()
                    .rate(this.callback.getStackSampleRate())
                    .secondRate(this.callback.getOpenSampleRate())
                    .enabledFlag(this.callback.isStackEnabled())
                    .paths(this.callback.getFilterPaths())
                    .build());
            started = true;
            Logan.w("[IOMonitorPlugin.start] Start End", 3);
        } else {
            Logan.w("[IOMonitorPlugin.start] Not Enable, return", 3);
        }
    }
}
