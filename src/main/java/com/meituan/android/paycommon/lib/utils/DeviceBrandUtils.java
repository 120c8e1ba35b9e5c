/*
 * Reports whether Build.BRAND equals "xiaomi", ignoring letter case.
 */
package com.meituan.android.paycommon.lib.utils;

import android.os.Build;

public class DeviceBrandUtils {

    /**
     * 判断是否是特定品牌 - 小米
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}
