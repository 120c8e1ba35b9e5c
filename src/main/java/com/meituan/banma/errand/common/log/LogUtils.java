package com.meituan.banma.errand.common.log;

/** The name the capture and platform files use for the errand log. */
public class LogUtils extends CLogUtils {
}
