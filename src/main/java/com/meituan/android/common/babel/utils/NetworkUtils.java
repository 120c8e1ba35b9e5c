/*
 * Reports whether the active network is Wi-Fi and usable, returning false on a null context or any
 * failure.
 */
package com.meituan.android.common.babel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isWifiAvailable(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1475)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1475);
        }
        boolean wifiAvailable = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Only a Wi-Fi active network is checked; another type, or no active network, leaves
            // the result false.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiAvailable = activeNetwork.isAvailable();
            }
        } catch (Throwable e) {
            // A missing service or a permission error gives false rather than an exception.
            wifiAvailable = false;
        }
        return wifiAvailable;
    }
}
