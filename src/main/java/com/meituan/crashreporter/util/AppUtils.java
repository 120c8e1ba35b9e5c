/*
 * Collects small app facts for crash reports: the installed version name, a page name for an
 * activity, and a timestamp string. Each public method first asks PatchProxy whether a redirect is
 * installed for it. If so, it returns whatever PatchProxy.accessDispatch yields instead of running
 * its own body.
 */
package com.meituan.crashreporter.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.crashreporter.CrashReporterPageNameProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every formatDate caller and uses the default locale and time zone.
     * SimpleDateFormat keeps mutable state, so each use must hold this object's lock.
     */
    public static final SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static String getAppVersion(Context context) {
        String versionName = "";
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed for this method, its result replaces everything below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1fe54bcea45d9a496003c0183794acb6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1fe54bcea45d9a496003c0183794acb6");
        }
        // Any failure is swallowed and the empty string is returned, so callers never see an
        // exception from this lookup.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (Throwable throwable) {
            return versionName;
        }
    }

    public static String getPageName(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "740d973e67764b7751b8b4a8895132f5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "740d973e67764b7751b8b4a8895132f5");
        }
        // Delegates with an empty default, so a null activity yields "".
        return getPageNameOrDefault(activity, "");
    }

    public static String getPageNameOrDefault(Activity activity, String pageName) {
        Object[] objArr = {activity, pageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f94ce62823fcbe1c35faeb1bba58615a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f94ce62823fcbe1c35faeb1bba58615a");
        }
        if (activity == null) {
            return pageName;
        }
        // An activity implementing CrashReporterPageNameProvider can name a different class. If
        // getPageClass returns null, the activity's own fully qualified class name is used
        // instead.
        if (activity instanceof CrashReporterPageNameProvider) {
            Class<?> clz = ((CrashReporterPageNameProvider) activity).getPageClass();
            if (clz != null) {
                return clz.getName();
            }
        }
        return activity.getClass().getName();
    }

    public static String formatDate(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b9998e8edd4e88e62ae7656aac6c1098", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b9998e8edd4e88e62ae7656aac6c1098");
        }
        String formatDate;
        // Locking on the shared formatter keeps concurrent callers from corrupting its internal
        // calendar.
        synchronized (dateFormat) {
            formatDate = dateFormat.format(date);
        }
        return formatDate;
    }
}
