/*
 * Reports the device's connectivity as short text labels. getNetworkType asks getNetworkInfo for
 * the active network and returns "none" or "wifi"; otherwise it maps the network's subtype through
 * switchNetworkType to "2G", "3G", "4G" or "unknown". getSimOperator reads the SIM operator string
 * from the telephony service. Each public method first checks the shared static
 * changeQuickRedirect through PatchProxy, and when a redirect applies it returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.banma.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetUtils {
    /**
     * Each public method reads this into a local and passes it to PatchProxy together with that
     * method's own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NetworkInfo getNetworkInfo(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a redirect applies, the result of accessDispatch is cast and returned, and the null
        // checks below are skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "6de6c1852eb9fffe595710ba10b873ba", 4611686018427387904L)) {
            return (NetworkInfo) PatchProxy.accessDispatch(args, null, redirect, true, "6de6c1852eb9fffe595710ba10b873ba");
        } else if (context == null) {
            return null;
        } else {
            // The service is looked up through the application context. A missing manager gives
            // null, as a null context does, and getNetworkType reports that as "none".
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
            if (connectivityManager == null) {
                return null;
            }
            // This can be null when no network is active, and getNetworkType handles that case
            // too.
            return connectivityManager.getActiveNetworkInfo();
        }
    }

    public static String getNetworkType(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c03fbffc19ededb021c0c4af3dcf99a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c03fbffc19ededb021c0c4af3dcf99a3");
        }
        // For example, an available mobile network with subtype LTE or HSPAP gives "4G", and one
        // with subtype EDGE gives "2G".
        NetworkInfo networkInfo = getNetworkInfo(context);
        // A network that exists but is unavailable counts as none. Every type other than Wi-Fi, not
        // only mobile, is labelled by its subtype.
        return (networkInfo == null || !networkInfo.isAvailable()) ? "none" : networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : switchNetworkType(networkInfo.getSubtype());
    }

    // Maps a mobile network subtype to its generation label
    private static String switchNetworkType(int subType) {
        // Any subtype not listed falls to the default case and gives "unknown", the same label as
        // NETWORK_TYPE_UNKNOWN.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "4G";
            default:
                return "unknown";
        }
    }

    public static String getSimOperator(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "740d7e968f90bcb67f62c0776f2d23c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "740d7e968f90bcb67f62c0776f2d23c9");
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
        // A missing service and a null operator string both give an empty string, so the local
        // path never returns null.
        if (telephonyManager == null) {
            return "";
        }
        String simOperator = telephonyManager.getSimOperator();
        return simOperator != null ? simOperator : "";
    }
}
