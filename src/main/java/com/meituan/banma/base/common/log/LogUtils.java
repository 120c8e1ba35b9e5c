package com.meituan.banma.base.common.log;

import com.meituan.banma.errand.common.log.CLogUtils;

/** The base packages' log: the errand log under the name the base files use. */
public class LogUtils extends CLogUtils {
    public static void logThrowable(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
