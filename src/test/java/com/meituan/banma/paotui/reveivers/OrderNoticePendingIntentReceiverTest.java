/*
 * Sends the content pending intents that the receiver builds and checks which activity each one
 * opens. Message kind 1 opens H5OpenWebViewActivity carrying the URL, kind 2 opens
 * CommonWebViewActivity, and kind 9 opens nothing. Each tap must start at most one activity.
 */
package com.meituan.banma.paotui.reveivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.OrderNoticeInitTask;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on an order notification reaches the receiver, as the app's start registers it, through the notification's pending intent, once. */
@RunWith(RobolectricTestRunner.class)
public class OrderNoticePendingIntentReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the pending intent, idles the main looper so the broadcast reaches the receiver, and
     * returns the one started activity, or null if none was started.
     */
    private Intent tap(PendingIntent pending) throws Exception {
        pending.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A second started activity fails the test, so each tap opens at most one page.
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }

    @Test
    public void tappingAnOrderNoticeOpensItsPageByMessageKind() throws Exception {
        // As the app's start does once the agreement is affirmed.
        new ApplicationContextInitTask().init(app);
        new OrderNoticeInitTask().init(app);
        // The arguments are an order id, the message kind, a time value and the page URL; only the
        // kind and the URL are checked here.
        Intent web = tap(OrderNoticePendingIntentReceiver.createContentPendingIntent(app, "o1", 1, 1700000000, "https://h5.example/order/o1"));
        assertEquals(H5OpenWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/order/o1", web.getStringExtra("url"));
        Intent common = tap(OrderNoticePendingIntentReceiver.createContentPendingIntent(app, "o2", 2, 1700000000, "https://h5.example/msg"));
        assertEquals(CommonWebViewActivity.class.getName(), common.getComponent().getClassName());
        // Kind 9 opens no page, so tap returns null.
        assertNull(tap(OrderNoticePendingIntentReceiver.createContentPendingIntent(app, "o3", 9, 1700000000, "https://h5.example/x")));
    }
}
