/*
 * Static helpers that read app and SIM details from a Context. Each returns an empty string rather
 * than throwing when the lookup fails. Each is first routed through PatchProxy, so an installed
 * patch can replace its result.
 */
package com.meituan.android.common.babel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVersionName(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1472)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1472);
        }
        // A null context or an unknown package makes the lookup throw, and the catch then leaves
        // this empty string.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }


    public static String getPackageName2(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1473)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1473);
        }
        // Checks null explicitly here, while getVersionName relies on its catch for the same case.
        if (context == null) {
            return "";
        }
        String sRet = "";
        try {
            // Reads the name through the application context; any exception yields an empty
            // string.
            sRet = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
        }
        return sRet;
    }

    public static String getSimOperator(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1474)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1474);
        }
        // Stays empty when there is no operator code or when a call throws; a null
        // TelephonyManager throws inside the try and ends here too.
        String simOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(tm.getSimOperator())) {
                simOperator = tm.getSimOperator();
            }
        } catch (Exception e) {
        }
        return simOperator;
    }
}
