/*
 * Treats a package name as internal when it starts with one of four fixed prefixes.
 */
package com.dianping.codelog.Constants;

/**
 * 配置项帮助类
 */

public class ConfigUtils {

    //判断是否以内部包名前缀开头
    public static boolean isInternalPackage(String packageName) {
        // Null or empty names are never internal.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        if (packageName.startsWith("com.dianping.") || packageName.startsWith("com.meituan.") || packageName.startsWith("com.sankuai.") || packageName.startsWith("com.google.zxing.")) {
            return true;
        }
        return false;
    }

}
