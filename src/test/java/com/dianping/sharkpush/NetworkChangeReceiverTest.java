/*
 * Sends connectivity-change broadcasts straight to NetworkChangeReceiver and watches what it posts
 * to a main-looper Handler: two broadcasts while connected leave one message 1004 with arg2 of 1,
 * and one after the network drops adds nothing.
 */
package com.dianping.sharkpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    @Test
    public void burstOfConnectedBroadcastsLeavesOneReconnectAndLossLeavesNone() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> handled = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message once it has been handled, which
                // would clear the stored fields.
                handled.add(Message.obtain(msg));
            }
        };
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(handler);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(app, change);
        // The second broadcast arrives before the looper runs, so a single handled message shows
        // the repeat added no second one.
        receiver.onReceive(app, change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handled.size());
        assertEquals(1004, handled.get(0).what);
        assertEquals(1, handled.get(0).arg2);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi one before the third broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(app, change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handled.size());
        // No 1004 is left queued either, so none is waiting to fire later.
        assertFalse(handler.hasMessages(1004));
    }
}
