/*
 * Drives the recorder bridge methods through BridgePage, granting RECORD_AUDIO to the Robolectric
 * application in the success cases. The recorder reports from its own thread, so results are
 * observed as JavaScript evaluated in the page's web view, which awaitScript polls for. A
 * recording ended by stopRecord produces a KNB:recorderStop event with interruptCode 0, and one
 * ended by calling c() on the page's container reports interruptCode 1. Without the permission,
 * startRecord answers errorCode 543 and the following stopRecord answers 3258.
 */
package com.dianping.titans.js.jshandler.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dianping.titans.js.BridgePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordJsHandlerTest {

    /** Runs the main thread until the page got a script containing text, as the recorder works on its own thread. */
    private static String awaitScript(BridgePage page, String text) throws InterruptedException {
        // Tries up to 250 times, 20 ms apart, about 5 seconds in all, and looks only at the most
        // recently evaluated script on each try; on timeout it returns null.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(page.webView).getLastEvaluatedJavascript();
            if (script != null && script.contains(text)) {
                return script;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void recordsUntilStoppedThenPublishesTheRecording() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BridgePage page = new BridgePage();
        page.call("startRecord", new JSONObject(), "start");
        // A script containing the quoted callback id "start" shows that the start answer was
        // delivered to the page.
        assertNotNull(awaitScript(page, "\"start\""));
        assertEquals("success", page.answer("start").getString("status"));

        page.call("stopRecord", new JSONObject(), "stop");
        assertEquals("success", page.answer("stop").getString("status"));

        String event = awaitScript(page, "KNB:recorderStop");
        assertNotNull(event);
        // The data object begins 7 characters after the index of "\"data\":", which is that
        // label's length, and the last two characters of the script are cut off so only the object
        // remains.
        JSONObject data = new JSONObject(event.substring(event.indexOf("\"data\":") + 7, event.length() - 2));
        // The recording is named with a "knb-media:" prefix rather than a file path.
        assertTrue(data.getString("fileName").startsWith("knb-media:"));
        assertEquals(0, data.getInt("interruptCode"));
    }

    @Test
    public void pausingThePageEndsTheRecordingAsInterrupted() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BridgePage page = new BridgePage();
        page.call("startRecord", new JSONObject(), "start");
        assertNotNull(awaitScript(page, "\"start\""));

        page.container.c();

        String event = awaitScript(page, "KNB:recorderStop");
        assertNotNull(event);
        assertTrue(event.contains("\"interruptCode\":1"));
    }

    @Test
    public void startWithoutMicrophoneAndStopWithoutRecordingFail() throws Exception {
        BridgePage page = new BridgePage();
        page.call("startRecord", new JSONObject(), "start");
        assertEquals(543, page.answer("start").getInt("errorCode"));

        page.call("stopRecord", new JSONObject(), "stop");
        assertEquals(3258, page.answer("stop").getInt("errorCode"));
    }
}
