/*
 * Reports network and device details for logging and requests: whether any network is connected,
 * the active network's generation label, the SIM carrier label and a MAC address, plus it wraps
 * text as a UTF-8 request body. getNetworkType builds on getNetworkInfo, while isNetworkConnected
 * reads the application-wide context instead of a caller's. Every public method first asks
 * PatchProxy whether a redirect is registered for it and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.nio.charset.Charset;

public class NetUtil {
    /**
     * Shared by all methods' PatchProxy guards; each guard passes its own numeric id along with
     * its arguments, so a redirect can target a single method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once and reused by toRequestBody for both encoding and the declared charset.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static NetworkInfo getNetworkInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16640283)) {
            return (NetworkInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16640283);
        }
        if (context == null) {
            return null;
        }
        // Goes through the application context, so an Activity passed in is never held by the
        // system service lookup.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return null;
        }
        // May be null when there is no default network; callers must treat null as offline.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9589735)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9589735)).booleanValue();
        }
        // Needs AppApplication.appContext set before the first call, since no context is passed
        // in.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppApplication.appContext.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        // Unlike getNetworkType, this checks every network, not just the active one: a CONNECTED
        // network of any type makes the result true, and an empty or null array gives false.
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null && allNetworkInfo.length > 0) {
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getNetworkType(Context context) {
        String type;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7415551)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7415551);
        }
        NetworkInfo networkInfo = null;
        // Any Throwable from the lookup is logged and handled as if no network were present, so
        // this method returns a label rather than throwing.
        try {
            networkInfo = getNetworkInfo(context);
        } catch (Throwable throwable) {
            LogUtils.errorMessage("NetUtil", Log.getStackTraceString(throwable));
        }
        // A network that is present but not available, for example one still connecting, gets the
        // same label as no network at all.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return "\u65e0\u7f51\u7edc";
        }
        // TYPE_WIFI is reported as "wifi" without looking at the subtype.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else {
            String subtypeName = networkInfo.getSubtypeName();
            // The subtype is read only for non-WiFi networks; for example NETWORK_TYPE_LTE gives
            // "4G", and HSPAP is grouped with it rather than with the other HSPA subtypes.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    type = "\u672a\u77e5";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    type = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    type = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    type = "5G";
                    break;
                // Unlisted subtypes fall back to the subtype name. Only those three names,
                // compared ignoring case, count as 3G; anything else, including an empty name,
                // gets the same label as NETWORK_TYPE_UNKNOWN.
                default:
                    if (!TextUtils.isEmpty(subtypeName) && (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                        type = "3G";
                        break;
                    } else {
                        type = "\u672a\u77e5";
                        break;
                    }
            }
        }
        return type;
    }

    public static String getCarrierName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6928992)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6928992);
        }
        String safeSimoperator = AppUtil.getSafeSimoperator(context);
        // Five operator codes map to three labels: "46000", "46002" and "46007" share one label,
        // while "46001" and "46003" each have their own. Any other code gets the same label that
        // getNetworkType uses for an unknown subtype.
        return (safeSimoperator.equals("46000") || safeSimoperator.equals("46002") || safeSimoperator.equals("46007")) ? "\u4e2d\u56fd\u79fb\u52a8" : safeSimoperator.equals("46001") ? "\u4e2d\u56fd\u8054\u901a" : safeSimoperator.equals("46003") ? "\u4e2d\u56fd\u7535\u4fe1" : "\u672a\u77e5";
    }

    public static RequestBody toRequestBody(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 9001638)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 9001638);
        }
        // The bytes and the declared charset are both UTF-8, so non-ASCII text arrives intact. A
        // null text throws here.
        return RequestBodyBuilder.build(text.getBytes(UTF8_CHARSET), "text/plain; charset=utf-8");
    }

    public static String getMacAddress(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4025831)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4025831);
        }
        // A cached value stored under "mac_address_cache" wins; an empty or missing value falls
        // back to AppUtil.getWifiMac. This method reads the cache but never writes it.
        String string = SPUtil.getString("mac_address_cache", "");
        return TextUtils.isEmpty(string) ? AppUtil.getWifiMac(context) : string;
    }
}
