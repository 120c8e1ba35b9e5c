/*
 * Forwards debug messages and throwables to the shared locate util LogUtils.
 */
package com.meituan.android.common.locate.track.impl.io;

public class LogUtils {

    public static void d(String msg) {
        com.meituan.android.common.locate.util.LogUtils.d(msg);
    }

    public static void log(Throwable e) {
        com.meituan.android.common.locate.util.LogUtils.log(e);
    }

}
