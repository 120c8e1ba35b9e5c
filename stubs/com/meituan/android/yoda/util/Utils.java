/* Stand-in for the risk-verification SDK's helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Toast;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

import java.util.regex.Pattern;

public final class Utils {
    private static final Pattern MAINLAND_PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PHONE = Pattern.compile("\\d{5,15}");

    private Utils() {
    }

    /** The whole number in the text ("4" or "4.0"); throws when it holds none. */
    public static int parseInt(String text) {
        return new java.math.BigDecimal(text.trim()).intValueExact();
    }

    /** Whether the number is a phone number of the country code ("86": 11 digits from 1). */
    public static boolean isValidPhone(String countryCode, String phone) {
        return ("86".equals(countryCode) ? MAINLAND_PHONE : PHONE).matcher(phone).matches();
    }

    public static String getString(int resId) {
        return ContextSingleton.getInstance().getString(resId);
    }

    public static String a(int resId) {
        return getString(resId);
    }

    public static float a(float dp) {
        return dp2px(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp2px(dp));
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dp2pxRound(float dp) {
        return dpToPx(dp);
    }

    public static void a(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, getString(resId));
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /** The error shown when the server's answer is missing or unreadable. */
    public static Error defaultError() {
        return new Error(-1, getString(R.string.yoda_error_net));
    }

    public static Error getDefaultError() {
        return defaultError();
    }

    public static Error getErrorInfo() {
        return defaultError();
    }

    /** Pixels for the given scaled text size on this screen. */
    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /** The whole number in the text ("4" or "4.0"), or the fallback when it holds none. */
    public static int parseInt(String text, int fallback) {
        try {
            return parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Pixels for the given density-independent length on this screen. */
    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** A stroke width given in dp, in pixels, never thinner than one pixel. */
    public static float scaleStrokeWidth(float width) {
        return Math.max(1f, dp2px(width));
    }

    /** Whether the view's attributes set no background of their own. */
    public static boolean needDefaultBackground(Context context, AttributeSet attrs) {
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    /** The colour of the given resource in the app's context. */
    public static int getColor(int colorRes) {
        return ContextSingleton.getInstance().getResources().getColor(colorRes, null);
    }
}
