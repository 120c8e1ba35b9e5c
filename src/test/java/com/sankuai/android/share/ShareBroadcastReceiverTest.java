/*
 * Registers a ShareBroadcastReceiver with the local broadcast manager and sends it two
 * "share_result" broadcasts synchronously. The first shows its message as a toast at the bottom
 * centre. The second, sent after the first was handled, produces no toast at all, so the receiver
 * acts on only one delivery.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {
    @Test
    public void showsTheSharedMessageAtTheBottomOnceThenUnregisters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBroadcastReceiver receiver = new ShareBroadcastReceiver();
        receiver.activityRef = new WeakReference<>(activity);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(receiver, new IntentFilter("share_result"));

        // showBottom true gives the bottom-centre gravity asserted below. sendBroadcastSync
        // delivers before it returns, so no looper run is needed.
        manager.sendBroadcastSync(new Intent("share_result").putExtra("message", "Shared").putExtra("showBottom", true));
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());

        // Clears recorded toasts so the null check sees only what the second broadcast produced.
        ShadowToast.reset();
        manager.sendBroadcastSync(new Intent("share_result").putExtra("message", "Again"));
        assertNull(ShadowToast.getLatestToast());
    }
}
