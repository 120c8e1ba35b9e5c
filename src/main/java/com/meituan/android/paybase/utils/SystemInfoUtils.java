package com.meituan.android.paybase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;

import java.io.File;

/**
 * The device and app facts that pay requests carry, as JSON text, and whether the device is
 * rooted.
 */
public final class SystemInfoUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private SystemInfoUtils() {
    }

    /** Whether an su binary is on the device. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the system check finds a risk, which is a rooted device. */
    public static boolean checkSystemInfo() {
        return isRooted();
    }

    /** Whether the user restricted the app's background work (Android 9 and later). */
    public static boolean isRestricted(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted();
    }

    public static String getChannelId(Context context) {
        PayBaseProvider provider = PayBaseConfig.getProvider();
        return provider == null ? "" : provider.e();
    }

    /** The facts as a JSON object text. */
    public static String getSystemInfo(Context context) {
        JsonObject info = new JsonObject();
        info.addProperty("os", "android");
        info.addProperty("os_version", Build.VERSION.RELEASE);
        info.addProperty("model", Build.MODEL);
        info.addProperty("brand", Build.BRAND);
        info.addProperty("root", isRooted() ? "1" : "0");
        PayBaseProvider provider = PayBaseConfig.getProvider();
        if (provider != null) {
            info.addProperty("app_name", provider.c());
            info.addProperty("app_version", provider.l());
            info.addProperty("uuid", provider.h());
            info.addProperty("channel", provider.e());
        }
        if (context != null) {
            info.addProperty("screen", ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context));
        }
        return info.toString();
    }

    public static String a(Context context) {
        return getSystemInfo(context);
    }

    public static String getDeviceInfo(Context context) {
        return getSystemInfo(context);
    }
}
