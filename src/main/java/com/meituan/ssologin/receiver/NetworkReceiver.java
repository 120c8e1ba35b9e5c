/*
 * On each connectivity broadcast, records whether the active network is connected, in a static
 * flag that other code reads without holding the receiver.
 */
package com.meituan.ssologin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.ssologin.utils.Utils;

/** Hears connectivity changes and keeps whether the network is up. */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Starts true, so the network counts as up until a broadcast says otherwise; volatile makes
     * each write visible to every thread that reads it.
     */
    public static volatile boolean connected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        Utils.log(this, "network connected=" + connected);
    }
}
