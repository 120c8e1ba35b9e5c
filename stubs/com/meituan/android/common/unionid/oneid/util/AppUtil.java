// Stand-in for the device-id SDK's helpers: the MAC text of the first interface that has a
// hardware address, the device's Android id in place of the SDK's device id, and the Wi-Fi MAC
// and subscriber id as the system gives them (empty where it refuses), and the SIM operator code.
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.List;

public class AppUtil {
    public static String macCompatibility(Context context, List<NetworkInterface> interfaces) {
        for (NetworkInterface ni : interfaces) {
            try {
                byte[] address = ni == null ? null : ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                // The next interface is tried.
            }
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @android.annotation.SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getWifiMac(Context context) {
        try {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The SIM operator code (MCC and MNC), empty where the system gives none. */
    public static String getSafeSimoperator(Context context) {
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = phone == null ? null : phone.getSimOperator();
        return operator == null ? "" : operator;
    }

    @android.annotation.SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI(Context context) {
        try {
            android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return phone == null ? "" : phone.getSubscriberId();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
