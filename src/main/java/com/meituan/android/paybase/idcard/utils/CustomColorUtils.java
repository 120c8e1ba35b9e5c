package com.meituan.android.paybase.idcard.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.idcard.bean.CustomColorInfo;

/**
 * The colours that the ID-card screens are drawn in: the host app's own, unless the server's
 * authentication info names others (as "#RRGGBB"). The theme colour marks the current step, the
 * highlighted name and the selected pictures; the button colour the dialogs' buttons.
 */
public final class CustomColorUtils {
    private static int themeColor = 0xFF21B36E;
    private static int buttonColor = 0xFF21B36E;
    private static int pendingStepColor = 0xFF333333;

    private CustomColorUtils() {
    }

    public static void init(Context context, CustomColorInfo info) {
        themeColor = ContextCompat.getColor(context, R.color.paybase__base_green);
        buttonColor = themeColor;
        pendingStepColor = ContextCompat.getColor(context, R.color.paybase__ocr_color_demo_negative);
        if (info != null) {
            themeColor = parse(info.getThemeColor(), themeColor);
            buttonColor = parse(info.getButtonColor(), themeColor);
        }
    }

    private static int parse(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int getThemeColor() {
        return themeColor;
    }

    public static int getPrimaryColor() {
        return themeColor;
    }

    public static int getCurrentStepColor() {
        return themeColor;
    }

    public static int a() {
        return themeColor;
    }

    public static int getButtonColor() {
        return buttonColor;
    }

    public static int getPendingStepColor() {
        return pendingStepColor;
    }
}
