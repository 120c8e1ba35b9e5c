/*
 * Sends the push SDK's broadcasts inside Robolectric and checks what the app's receivers do with
 * them. Each test runs against a local API server from LocalApi, started before the test and
 * stopped after it. The token test starts the push service and compares Push.e's result with the
 * push token saved in AppPrefs. The message test delivers pass-through messages and reads the last
 * script that a BridgePage's web view evaluated.
 */
package com.meituan.banma.paotui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.Push;
import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The push SDK's broadcasts reach the receivers that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTokenThatThePushServiceAnnouncesIsStored() {
        Push.startPushService(app);
        // Runs queued main-thread work, including receiver callbacks, before the token is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever Push.e gives back must be non-empty and equal to the stored push token.
        String token = Push.e(app);
        assertFalse(token.isEmpty());
        assertEquals(token, AppPrefs.getPushToken());
    }

    private String deliver(BridgePage page, String appName, String id) throws Exception {
        // extra is a JSON string nested inside the message, and its own data is again a string;
        // type 8 is what the page must see later.
        String extra = new JSONObject().put("id", id).put("type", 8).put("data", "{\"code\":8001}").toString();
        String message = new JSONObject().put("appname", appName).put("title", "t").put("content", "c").put("extra", extra).toString();
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the web view's last evaluated script, or null if it has run none, so callers can
        // tell whether a delivery reached the page.
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aMessageForThisAppReachesTheOpenPagesOnce() throws Exception {
        BridgePage page = new BridgePage();
        // A message addressed to another package is ignored, so the page has evaluated nothing.
        assertNull(deliver(page, "another.app", "m1"));
        String script = deliver(page, app.getPackageName(), "m2");
        // The event is the JSON argument inside titansPublish(: 14 is the length of that prefix,
        // and the final closing parenthesis is cut off.
        JSONObject event = new JSONObject(script.substring(script.indexOf("titansPublish(") + 14, script.length() - 1));
        assertEquals("push_receiver_notify", event.getString("action"));
        assertEquals(8, event.getInt("type"));
        // Puts a marker in place of the last script; a second delivery of id m2 that reached the
        // page would replace it.
        page.webView.evaluateJavascript("cleared", null);
        // The marker is still there, so the repeated m2 message was not passed on.
        assertEquals("cleared", deliver(page, app.getPackageName(), "m2"));
    }
}
