package com.meituan.android.mrn.utils;

/**
 * Static string helpers; nullToEmpty never returns null.
 */
public final class StringUtils {

    /**
     * 如果字符串是null则返回空字符串，否则原样返回。
     *
     * @param var 要处理的字符串
     * @return var 不为null时返回var，否则返回空字符串""
     */
    public static String nullToEmpty(String var) {

        return (var == null) ? "" : var;
    }
}
