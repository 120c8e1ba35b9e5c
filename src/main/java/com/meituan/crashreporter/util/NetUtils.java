/*
 * Labels the current connection and gzips text. getNetworkType gets a code from
 * getNetworkTypeCode, which reads the active network from ConnectivityManager and, on mobile data,
 * the radio type from TelephonyManager. That code is folded through mapNetworkTypeCode into -101
 * (Wi-Fi), -1 (no connection), 1 to 3 (2G to 4G) or 0, and a switch turns it into text.
 * compressGzip shares no state with the network methods.
 */
package com.meituan.crashreporter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class NetUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getNetworkType(Context context) {
        String typeName;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that changeQuickRedirect takes this call, its result is returned
        // as is and the body below never runs; every method in this class opens with the same
        // guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ad4dea80eca2da3ddb033a9f42ade675", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ad4dea80eca2da3ddb033a9f42ade675");
        }
        // context must be non-null, since getApplicationContext is called on it directly. For
        // example, an HSPA mobile link arrives here as 2 and becomes "3G"; code 0 and any value
        // outside the listed cases share one label.
        switch (getNetworkTypeCode(context.getApplicationContext())) {
            case -101:
                typeName = "Wi-Fi";
                break;
            case -1:
                typeName = "无";
                break;
            case 0:
                typeName = "未知";
                break;
            case 1:
                typeName = "2G";
                break;
            case 2:
                typeName = "3G";
                break;
            case 3:
                typeName = "4G";
                break;
            default:
                typeName = "未知";
                break;
        }
        return typeName;
    }

    // -101 stands for Wi-Fi, -1 for no connection, otherwise the telephony network type
    private static int getNetworkTypeCode(Context context) {
        Object[] objArr = {context};
        // Starts at 0, so a connected network that is neither Wi-Fi nor mobile, or a Throwable
        // thrown before any assignment, ends up as 0.
        int code = 0;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        NetworkInfo networkInfo = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d977c9d2c1bab9a37811aa660a62ccf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d977c9d2c1bab9a37811aa660a62ccf")).intValue();
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // The network must be both available and connected to count; a missing active network
            // is treated as no connection (-1).
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    code = -101;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonyManager != null) {
                        // This is the raw TelephonyManager.NETWORK_TYPE_* value, for example
                        // NETWORK_TYPE_LTE, which the mapping below turns into 3.
                        code = telephonyManager.getNetworkType();
                    } else {
                        code = -1;
                    }
                }
            } else {
                code = -1;
            }
        } catch (Throwable throwable) {
        }
        // Any Throwable from the lookups is swallowed and code keeps its last assigned value.
        // Every path, -101 and -1 included, goes through the mapping, which passes those two
        // through unchanged.
        return mapNetworkTypeCode(code);
    }

    public static byte[] compressGzip(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "545e1879620c3f7f9badf83a63d903b9", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "545e1879620c3f7f9badf83a63d903b9");
        } else if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = null;
            try {
                gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gZIPOutputStream.write(text.getBytes("UTF-8"));
                gZIPOutputStream.flush();
                // Closing the ByteArrayOutputStream has no effect on its contents. Closing the
                // GZIPOutputStream before toByteArray is what writes the remaining compressed data
                // and the gzip trailer, so reading the bytes any earlier would give a truncated
                // stream.
                byteArrayOutputStream.close();
                gZIPOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
                // Runs on both the success and the failure path and closes both streams again; an
                // IOException from these closes is ignored, so it cannot replace the returned
                // value.
                try {
                    byteArrayOutputStream.close();
                    if (gZIPOutputStream != null) {
                        gZIPOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Maps a telephony network type to 1 (2G), 2 (3G), 3 (4G) or 0 (unknown)
    private static int mapNetworkTypeCode(int networkType) {
        Object[] objArr = {new Integer(networkType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2b55edf4fda1f898b00dbf24ab5148a8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2b55edf4fda1f898b00dbf24ab5148a8")).intValue();
        } else if (networkType != -101) {
            if (networkType != -1) {
                // Any type not listed, NETWORK_TYPE_UNKNOWN (0) included, returns 0; for example
                // NETWORK_TYPE_EDGE gives 1 and NETWORK_TYPE_EHRPD gives 2.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 1;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 3;
                    default:
                        return 0;
                }
            }
            return -1;
        } else {
            return -101;
        }
    }
}
