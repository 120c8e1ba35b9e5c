/*
 * Owns the native IO monitor's lifecycle through one shared instance. init loads the native
 * library once through the given loader; start pushes an IOConfig to NativeHelper and begins
 * hooking. The flags initialized, soLoaded and started gate each step: start is a no-op until init
 * has loaded the library, and runs at most once after it succeeds.
 */
package com.meituan.miscmonitor.monitor;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.miscmonitor.callback.IMonitorLoader;
import com.meituan.miscmonitor.util.InternalSoLoader;

/**
 * <p>
 * Wrapper 初始化,启用 IO Monitor
 * </p>
 */
public class IOMonitor {
    public volatile static IOMonitor instance;
    /**
     * 标志 so 是否加载成功
     */
    public boolean soLoaded;

    /**
     * 标志是否已经初始化完成
     */
    public boolean initialized;

    /**
     * 标志是否启动成功
     */
    public boolean started;

    public static IOMonitor getInstance() {
        if (instance == null) {
            synchronized (IOMonitor.class) {
                if (instance == null) {
                    instance = new IOMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化动作
     *
     * @param loader so加载的接口
     * @return so 是否加载成功
     */
    public boolean init(IMonitorLoader loader) {
        // A repeat call returns true without loading again, whatever the first load returned.
        if (initialized) {
            XLog.info("Metrics.IOMonitor", "Has Init Before.");
            return true;
        }
        // 加载so
        soLoaded = InternalSoLoader.load(loader);
        // Set even when loading failed, so the load is not retried and start stays blocked by
        // soLoaded.
        initialized = true;
        XLog.info("Metrics.IOMonitor", "Init Success.");
        return soLoaded;
    }

    public synchronized void start(IOConfig config) {

        if (!initialized || started || !soLoaded) {
            XLog.info("Metrics.IOMonitor", "Can't Start isInit" + ":" + initialized +
                        ", isStart" + ":" + started + " soLoadSuccess" + ":" + soLoaded);
            return;
        }

        try {
            // The config must be set before realStart, because startHook reads it to configure
            // native code before hooking. started is set only if neither call throws, so a failed
            // start can be retried.
            NativeHelper.setConfig(config);
            // start
            realStart();
            started = true;
        } catch (Throwable e) {
            XLog.info("Metrics.IOMonitor", "start", e);
        }
    }

    /**
     * 开启 IO 监控
     */
    private void realStart() {

        if (!initialized) {
            XLog.info("Metrics.IOMonitor", "Not Init");
            return;
        }
        XLog.info("Metrics.IOMonitor", "realStart succeed");
        NativeHelper.startHook();
    }
}
