/*
 * Reacts to connectivity broadcasts: each one is logged with the current connected state, and when
 * the network is up it queues message 1004 (arg1 0, arg2 1) on the Handler given at construction,
 * so the work runs on that handler's thread rather than in the receiver.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.util.NetworkInfoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be non-null by the time a broadcast arrives with the network up, since onReceive uses
     * it unguarded.
     */
    public Handler handler;

    public NetworkChangeReceiver(Handler handler) {
        Object[] os = {handler};
        ChangeQuickRedirect changeQuickRedirect = NetworkChangeReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1");
            return;
        }
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] os = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = NetworkChangeReceiver.changeQuickRedirect;
        // A matching Robust patch replaces the whole method, including the logging and message
        // posting below.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6d7f4db522c772746b262ad495247c6c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6d7f4db522c772746b262ad495247c6c");
            return;
        }
        boolean isConnected = NetworkInfoHelper.a(context);
        Logan.a("NetworkChange, is Connected ? " + isConnected, 11);
        // Losing connectivity is only logged; nothing is posted to the handler.
        if (isConnected) {
            // Dropping any queued 1004 first means rapid reconnect broadcasts leave one pending
            // message instead of a backlog.
            handler.removeMessages(1004);
            handler.sendMessage(handler.obtainMessage(1004, 0, 1));
        }
    }
}
