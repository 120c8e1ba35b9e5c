/*
 * Robolectric tests that run OPPOPushService with a JSON message in the "content" extra and check
 * what follows: notifications shown, pass-through broadcasts, the activity a tap opens, and report
 * lines. Reports are read from StatisticsHelper's file in the app's files directory, one JSON
 * record per line, each with a result code under "key". The tests expect 101 then 102 for a shown
 * message, 101 for a pass-through message, 103 for an expired one, 100 for unreadable text and 201
 * for a tap.
 */
package com.dianping.base.push.pushservice.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.NotificationClickReceiver;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.PushEnvironment;
import com.dianping.base.push.pushservice.StatisticsHelper;
import com.meituan.banma.paotui.push.DpPushEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OPPOPushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(String content) {
        // Each call builds a new service instance and runs one start command, so every call is a
        // separate delivery.
        Robolectric.buildService(OPPOPushService.class,
                new Intent().putExtra("content", content)).create().startCommand(0, 1);
    }

    private List<String> reports() throws Exception {
        // Each line of the file is one report record, in the order the reports were written.
        return Files.readAllLines(new File(app.getFilesDir(), StatisticsHelper.FILE_NAME).toPath(),
                StandardCharsets.UTF_8);
    }

    private static int resultOf(String record) throws Exception {
        return new JSONObject(record).getInt("key");
    }

    @Test
    public void messageIsShownOnceAndItsTapOpensTheUrl() throws Exception {
        String msg = "{\"pushmsgid\":\"m1\",\"groupid\":\"g\",\"title\":\"T\",\"content\":\"C\",\"url\":\"paotui://order\"}";
        deliver(msg);
        // The same pushmsgid is delivered a second time.
        deliver(msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Only one notification: the repeated delivery showed nothing.
        assertEquals(1, shown.size());
        // The tap is simulated by taking the Intent saved in the notification's PendingIntent and
        // handing it straight to NotificationClickReceiver.
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        new NotificationClickReceiver().onReceive(app, click);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("paotui://order", opened.getDataString());
        List<String> reports = reports();
        assertEquals(101, resultOf(reports.get(0)));
        assertEquals(102, resultOf(reports.get(1)));
        JSONObject tap = new JSONObject(reports.get(2));
        // The tap's report is the third line, so the repeated delivery wrote no report at all.
        assertEquals(201, tap.getInt("key"));
        assertEquals("m1", tap.getJSONObject("content").getString("pushmsgid"));
        assertEquals(6, tap.getJSONObject("content").getInt("type"));
    }

    @Test
    public void notificationTakesTheIconAndColourTheAppGave() {
        // The environment is swapped in only for this delivery and restored in finally, so other
        // tests keep the one they had.
        PushEnvironment before = Push.environment();
        PushEnvironment env = new DpPushEnvironment(app);
        Push.init(app, env);
        try {
            deliver("{\"pushmsgid\":\"m4\",\"title\":\"T\",\"content\":\"C\"}");
        } finally {
            Push.init(app, before);
        }
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(env.f(), shown.getSmallIcon().getResId());
        assertEquals(app.getResources().getColor(env.i()), shown.color);
    }

    @Test
    public void passThroughMessageIsBroadcastToTheApp() throws Exception {
        deliver("{\"pushmsgid\":\"m2\",\"passthrough\":1,\"appname\":\"x\"}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because others may have been sent before it.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE", broadcast.getAction());
        // The message JSON travels whole in the "message" extra.
        assertEquals("x", new JSONObject(broadcast.getStringExtra("message")).getString("appname"));
        assertEquals(101, resultOf(reports().get(0)));
    }

    @Test
    public void expiredAndUnreadableMessagesAreReportedNotShown() throws Exception {
        deliver("{\"pushmsgid\":\"m3\",\"expired\":1}");
        deliver("not json");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither the expired message nor the unreadable text is shown.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(103, resultOf(reports().get(0)));
        assertNotNull(reports().get(1));
        // Unreadable text is still reported, as the second line.
        assertEquals(100, resultOf(reports().get(1)));
    }
}
