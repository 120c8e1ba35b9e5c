/*
 * Bridges Java to a native IO-monitoring library. A static config, set through setConfig, is sent
 * to native code as two bit masks and a path array just before the hook is installed, so setConfig
 * must come before startHook for its settings to apply. getJavaStack is private and marked @Keep
 * so it survives shrinking for lookup by name, and it returns a filtered Java call stack.
 * loadLibrary hands loading of the shared library to a caller-supplied loader.
 */
package com.meituan.miscmonitor.monitor;

import android.support.annotation.Keep;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.miscmonitor.callback.IMonitorLoader;
import com.meituan.miscmonitor.protocol.IOGroupByPath;
import com.meituan.miscmonitor.protocol.IOMeta;
import com.meituan.miscmonitor.util.StackFormatter;

import java.util.ArrayList;

/**
 * <p>
 * IO Monitor so 调用入口，调用 so 对应的 io 监控接口
 * </p>
 */
public class NativeHelper {
    public static IOConfig config;

    /**
     * 开启 io 监控
     */
    public static void startHook() {
        // With no config set, nativeSetIOConfig is skipped and the hook is installed without
        // sending any settings.
        if (config != null) {
            nativeSetIOConfig(config.getBits(), config.getExtraBits(), config.getPaths());
        }
        // The boolean from doIOHook is not used; an Error, such as UnsatisfiedLinkError when the
        // native method is not linked, is logged instead of propagating.
        try {
            doIOHook();
        } catch (Error e) {
            XLog.info("Metrics.Monitor", "nativeIOMonitorStart", e);
        }
    }

    public static boolean loadLibrary(IMonitorLoader loader, String soName) {
        // A null loader reports failure instead of throwing.
        if (loader == null) {

            return false;
        }
        return loader.loadLibrary(soName);
    }

    @Keep
    private static JavaStackStub getJavaStack() {
        // Any Throwable while building the stack makes this return null, so the receiver must
        // accept null.
        try {
            return new JavaStackStub();
        } catch (Throwable e) {
            XLog.info("Metrics.Monitor", "getJavaStack", e);
            return null;
        }
    }

    public static void setConfig(IOConfig ioConfig) {
        // The value is only stored; it takes effect at the next startHook.
        config = ioConfig;
    }

    @Keep
    private final static class JavaStackStub {
        public String stack;

        private JavaStackStub() {
            // The stack comes from a new Throwable, is limited to 10 frames, and has two filters
            // added: the first rejects framework and monitor classes, and the second accepts only
            // class names containing "meituan".
            stack = new StackFormatter()
                            .throwable(new Throwable())
                            .limit(10)
                            .addFilter(new StackFormatter.IFilter() {
                                @Override
                                public boolean accept(StackTraceElement element) {
                                    if (element == null) {
                                        return false;
                                    }
                                    // For example, com.meituan.foo.Bar passes the first filter,
                                    // but com.meituan.miscmonitor.X is rejected.
                                    String className = element.getClassName();
                                    if (className.contains("android.os")
                                                || className.contains("java.lang")
                                            || className.contains("com.meituan.iomonitor")
                                            || className.contains("com.meituan.miscmonitor")) {
                                        return false;
                                    }
                                    return true;
                                }
                            })
                            .addFilter(new StackFormatter.IFilter() {
                                @Override
                                public boolean accept(StackTraceElement element) {
                                    if (element == null) {
                                        return false;
                                    }
                                    String className = element.getClassName();
                                    if (className.contains("meituan")) {
                                        return true;
                                    }
                                    return false;
                                }
                            })
                            .format();
        }
    }

    /**
     * Only startHook calls this, and it catches any Error thrown.
     */
    private static native boolean doIOHook();

    /**
     * Java Native 设置 IO 开关.
     *
     * @param bits      bits
     * @param extraBits extra bits
     * @param paths     paths
     */
    private static native void nativeSetIOConfig(long bits, long extraBits, String[] paths);

    public static native ArrayList<IOGroupByPath> getMaxTimesOpened(int num);

    public static native ArrayList<IOMeta> getLongestOpened(int num);
}
