package com.meituan.android.paybase.common.utils;

import android.os.Build;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

/**
 * Which wallet brand the pay screens show: the user's wallet decides whether the brand look is on,
 * and the waiting dialog follows it.
 */
public final class BrandUtils {
    private static boolean helloPay;

    private BrandUtils() {
    }

    public static boolean isHelloPay() {
        return helloPay;
    }

    public static void setHelloPay(boolean on) {
        helloPay = on;
    }

    public static void setBrandEnabled(boolean on) {
        helloPay = on;
    }

    public static void setBrandFlag(boolean on) {
        helloPay = on;
    }

    /** The waiting look of the current brand. */
    public static PayBaseActivity.ProcessType a() {
        return a(helloPay);
    }

    public static PayBaseActivity.ProcessType a(boolean brand) {
        return brand ? PayBaseActivity.ProcessType.HELLO_PAY : PayBaseActivity.ProcessType.COMMON_PAY;
    }

    public static PayBaseActivity.ProcessType getBrandStyle() {
        return a();
    }

    public static PayBaseActivity.ProcessType getLoadingType() {
        return a();
    }

    public static PayBaseActivity.ProcessType getProgressStyle() {
        return a();
    }

    public static PayBaseActivity.ProcessType getProgressType() {
        return a();
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
