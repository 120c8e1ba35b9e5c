/*
 * Maps the active connection reported by ConnectivityManager to a small integer code, and maps
 * that code to a lowercase label. getNetworkType checks the context, then an available active
 * network, then the type name. For mobile links it asks HookSysApi for the telephony network type.
 * getNetworkTypeName calls getNetworkType and switches on the result.
 */
package com.meituan.android.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.hook.HookSysApi;

public final class NetworkUtil {

    /**
     * 返回网络类型：-1 未知，0 无网络，1 wifi，3 2G，4 3G，5 4G
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as 0, the same as a null
        // context.
        if (info == null || !info.isAvailable()) {
            return 0;
        }
        // Type names are compared after lowercasing, so "WIFI" and "wifi" both give 1.
        if (TextUtils.equals(info.getTypeName().toLowerCase(), "wifi")) {
            return 1;
        }
        if (TextUtils.equals(info.getTypeName().toLowerCase(), "mobile")) {
            // Mobile links are graded by radio technology: LTE gives 5, the listed 2G-era types
            // give 3 and the listed 3G-era types give 4.
            switch (HookSysApi.getNetworkType((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 5;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return 4;
                // An unknown radio type returns -1, while any type not listed here falls to
                // default and returns 4.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return -1;
                default:
                    return 4;
            }
        }
        // An available network whose type name is neither wifi nor mobile returns 0, like no
        // network.
        return 0;
    }

  

    public static String getNetworkTypeName(Context context) {
        String type;
        // Example: an HSPA connection gives 4 from getNetworkType, so the label is "3g"; code 0
        // and any unmatched value give "none".
        switch (getNetworkType(context)) {
            case 1:
                type = "wifi";
                break;
            case 2:
                type = "mobile";
                break;
            case 3:
                type = "2g";
                break;
            case 4:
                type = "3g";
                break;
            case 5:
                type = "4g";
                break;
            case -1:
                type = "unknown";
                break;
            case 0:
            default:
                type = "none";
                break;
        }
        return type;
    }
}
