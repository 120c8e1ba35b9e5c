/*
 * Holds shared helpers: a fixed GMT+08:00 time zone, a per-thread date format with minute
 * precision, and a lookup of the app's own version name through the package manager.
 */
package com.meituan.banma.base.net.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CommonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TimeZone gmt8TimeZone = TimeZone.getTimeZone("GMT+08:00");
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily on
     * that thread's first get().
     */
    public static final ThreadLocal<SimpleDateFormat> minuteFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        private SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }
    };

    /**
     * Returns the installed versionName of the context's own package: "-1" when that name is null,
     * and "0" when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, obj, 15035868)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, obj, 15035868);
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "-1" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
