/*
 * Runs the message center against QuickStart's server with two handlers. The switch-list handler
 * returns the current switches sorted by type when the token is "t1" and code 1001 otherwise. The
 * switch-turn handler updates a known switch or returns code 3 for an unknown one. The tests check
 * that the screen shows the three server switches and turns one off, that a click on a switch the
 * server lacks shows a network error toast and restores the row, and that an old token sends the
 * app to re-login with the server's message. A last test checks that with notifications off the
 * screen shows a tip and a dialog.
 */
package com.meituan.banma.errand.quickpublish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.paotui.login.ApiLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    QuickStart start;
    /**
     * Server-side switch state keyed by the type as a string. The handlers write it and the test's
     * waits read it.
     */
    final Map<String, Integer> switches = new ConcurrentHashMap<>();
    ActivityController<MessageCenterActivity> controller;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        // Types 10, 20 and 30 start as on, off and on, which the grab, fetch and deliver rows must
        // show.
        switches.put("10", 1);
        switches.put("20", 0);
        switches.put("30", 1);
        start.server.handlers.put("/push/switchList", fields -> {
            // Only "t1", the token QuickStart signs in with, gets the list. Any other token gets
            // code 1001 and the message the re-login intent must carry.
            if (!"t1".equals(fields.get("accountToken"))) {
                return new JSONObject().put("code", 1001).put("message", "请重新登录");
            }
            JSONArray list = new JSONArray();
            // TreeMap sorts by the string key, here "10", "20", "30", so the list order is fixed.
            for (Map.Entry<String, Integer> e : new TreeMap<>(switches).entrySet()) {
                list.put(new JSONObject().put("type", Integer.parseInt(e.getKey())).put("status", e.getValue()));
            }
            return ApiServer.ok(new JSONObject().put("switches", list));
        });
        start.server.handlers.put("/push/switchTurn", fields -> {
            // switchType must match a key exactly as a string. status is parsed as an int, so a
            // non-number would throw inside the handler.
            if (!switches.containsKey(fields.get("switchType"))) {
                return new JSONObject().put("code", 3).put("message", "no such switch");
            }
            switches.put(fields.get("switchType"), Integer.parseInt(fields.get("status")));
            return ApiServer.ok("");
        });
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy before the server is shut down.
        controller.pause().stop().destroy();
        start.stop();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each turn so posted callbacks run.
     * On timeout it returns without failing, and the asserts after each wait report the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsThePushSwitchesTurnsOneOffAndPutsBackOneTheServerRefuses() throws Exception {
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity screen = controller.get();
        // The model's singleton may still hold an earlier list, so wait for this server's whole answer.
        waitFor(() -> screen.grab.status == 1 && screen.fetch.status == 0 && screen.deliver.status == 1);
        assertEquals(1, screen.grab.status);
        assertEquals(0, screen.fetch.status);
        assertEquals(1, screen.deliver.status);

        screen.grab.findViewById(R.id.push_switch).performClick();
        // Waits on the server's own state, which shows the turn request reached it with type 10
        // and status 0.
        waitFor(() -> switches.get("10") == 0);
        assertEquals(Integer.valueOf(0), switches.get("10"));
        assertEquals(0, screen.grab.status);

        // The server knows no cancel switch (40): the screen puts it back.
        int before = screen.cancel.status;
        screen.cancel.findViewById(R.id.push_switch).performClick();
        // The code-3 answer shows up as the generic network error toast.
        waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(before, screen.cancel.status);
    }

    @Test
    public void anExpiredSignInSendsTheAppToItsReLogin() throws Exception {
        // Token "old" is not "t1", so the list request gets code 1001.
        QuickStart.signIn(7, "old", 1);
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity screen = controller.get();
        // Recorded as the current screen so the re-login is started from this screen, where the
        // check below reads it.
        ApplicationContext.recordActivity(screen);
        // Peeking does not consume the intent, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApiLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("NeedReLogin", login.getStringExtra("action"));
        assertEquals("请重新登录", login.getStringExtra("msg"));
    }

    @Test
    public void withNotificationsOffItPointsToTheSystemSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow reports notifications as off before the screen is built, so setup already
        // sees them off.
        shadowOf(manager).setNotificationsEnabled(false);
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.tip.getVisibility());
        assertEquals("点击开启", ((TextView) screen.notificationSettings.findViewById(R.id.setting_item_description)).getText().toString());

        // Clicking the notification row shows a dialog.
        screen.notificationSettings.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
