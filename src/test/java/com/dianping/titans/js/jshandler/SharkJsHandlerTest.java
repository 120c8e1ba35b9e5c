/*
 * Starts a local ApiServer on a free port whose "/echo" handler returns the posted field q, calls
 * the page's "shark" bridge method against it, and polls for the page's answer. NVGlobal must be
 * initialised before the request is sent; setUp does this once per process because the isInit
 * check guards it. The second case checks that a call without a url is answered with an error
 * message straight away.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.titans.js.BridgePage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SharkJsHandlerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The handler receives the request fields, so posting body "q=hi" yields {"got":"hi"},
        // which the test reads back from the answer's body string.
        server.handlers.put("/echo", fields -> new JSONObject().put("got", fields.get("q")));
        if (!NVGlobal.isInit()) {
            NVGlobal.init(RuntimeEnvironment.getApplication(), 1, 0, "uuid", null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsThePageRequestThroughTheSharkChannel() throws Exception {
        BridgePage page = new BridgePage();
        page.call("shark", new JSONObject().put("url", server.baseUrl() + "echo").put("method", "post")
                .put("body", "q=hi"), "s");

        JSONObject answer = null;
        // The answer arrives asynchronously, so each pass sleeps, drains the main looper where the
        // callback is posted, and checks again, giving up after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; answer == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            answer = page.answer("s");
        }
        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("hi", new JSONObject(answer.getString("body")).getString("got"));
    }

    @Test
    public void failsWithoutUrl() throws Exception {
        BridgePage page = new BridgePage();
        page.call("shark", new JSONObject().put("method", "GET"), "s");
        assertEquals("no url", page.answer("s").getString("errorMsg"));
    }
}
