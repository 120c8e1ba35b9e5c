/*
 * Relays broadcasts to a Handler held by the monitor. The inner receiver never reads the intent.
 * It turns every broadcast it receives into an empty message, with what set to 0, on that handler.
 */
package com.dianping.imagemanager.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiStatusMonitor {

    private class NetworkStatusBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "b1b7c8ea70dd8d3ae9bc05920263391e", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "b1b7c8ea70dd8d3ae9bc05920263391e", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Both monitor and its handler field are public and neither is assigned in these
            // classes; each must be set before a broadcast arrives, or this line throws
            // NullPointerException.
            monitor.handler.sendEmptyMessage(0);
        }

        public WifiStatusMonitor monitor;
    }

    public Handler handler;

}
