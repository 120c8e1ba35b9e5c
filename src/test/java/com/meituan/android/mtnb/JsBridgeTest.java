package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.interfaces.IconResponseData;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.system.AlertMessage;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private WebView webView;
    private HttpServer server;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Activity activity;

    private JsBridge bridge(JsBridge.Builder builder) {
        JsBridge bridge = builder.build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.setActivity(activity);
        bridge.setWebView(webView);
        return bridge;
    }

    private String lastJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void storedValueIsRetrievedAndSentBackToThePage() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"store\",\"callbackId\":\"cb1\","
                + "\"data\":{\"key\":\"city\",\"value\":\"Beijing\"}}");
        bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"retrieve\",\"callbackId\":\"cb2\","
                + "\"data\":{\"key\":\"city\"}}");

        String js = lastJs();
        assertTrue(js, js.startsWith("javascript:MTNB._handleMessageFromApp("));
        assertTrue(js, js.contains("\"callbackId\":\"cb2\""));
        assertTrue(js, js.contains("\"value\":\"Beijing\""));
    }

    @Test
    public void titlesReachTheHostViewAsPlainOrHtml() {
        final StringBuilder seen = new StringBuilder();
        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.setViewListener(new JsViewListener() {
            @Override
            public void onOpen(String url, String title) {
            }

            @Override
            public void onClose(String animation) {
            }

            @Override
            public void onSetTitle(String title, String json) {
                seen.append("plain:").append(title).append(';');
            }

            @Override
            public void onSetHtmlTitle(String title, String json) {
                seen.append("html:").append(title).append(';');
            }

            @Override
            public void onSetIcon(List<IconResponseData> icons) {
            }
        });
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setTitle\",\"data\":{\"title\":\"t\",\"name\":\"Orders\"}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setHtmlTitle\",\"data\":{\"title\":\"t\",\"name\":\"<b>Orders</b>\"}}");

        assertEquals("plain:Orders;html:<b>Orders</b>;", seen.toString());
    }

    @Test
    public void unknownCommandIsNotAnswered() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        assertNull(bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"drop\",\"data\":{}}"));
        assertNull(bridge.dispatchMessage("not json"));
    }

    @Test
    public void alertShowsThroughTheListenerAndAnswersOnClick() {
        final AtomicReference<AlertMessage> shown = new AtomicReference<>();
        final AtomicReference<DialogInterface.OnClickListener> button = new AtomicReference<>();
        JsBridge bridge = bridge(new JsBridge.Builder().setAlertListener(new OnAlertListener() {
            @Override
            public void onAlert(AlertMessage alertMessage, DialogInterface.OnClickListener listener) {
                shown.set(alertMessage);
                button.set(listener);
            }
        }));
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"alert\",\"callbackId\":\"cb3\","
                + "\"data\":{\"title\":\"Hi\",\"message\":\"Order sent\"}}");
        assertNotNull(shown.get());

        button.get().onClick(null, DialogInterface.BUTTON_POSITIVE);
        String js = lastJs();
        assertTrue(js, js.contains("\"callbackId\":\"cb3\""));
        assertTrue(js, js.contains("\"message\":\"ok\""));
    }

    @Test
    public void proxiedRequestIsPostedAndItsAnswerSentToThePage() throws Exception {
        final AtomicReference<String> posted = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posted.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.dispatchMessage("{\"module\":\"proxy\",\"command\":\"send\",\"callbackId\":\"cb4\",\"data\":"
                + "{\"baseUrl\":\"" + baseUrl + "\",\"method\":\"post\",\"params\":\"a=1\",\"callback\":\"cb4\"}}");

        String js = null;
        for (int i = 0; i < 100 && (js == null || !js.contains("cb4")); i++) {
            Thread.sleep(50);
            js = lastJs();
        }
        assertEquals("a=1", posted.get());
        assertNotNull(js);
        assertTrue(js, js.contains("\"callbackId\":\"cb4\""));
        assertTrue(js, js.contains("{\\\"ok\\\":1}"));
    }

    @Test
    public void subscribeAndPublishReachTheListenersAndAnswer() {
        final List<String> seen = new java.util.ArrayList<>();
        JsBridge bridge = bridge(new JsBridge.Builder()
                .setSubscribeListener((topic, subscriber) -> seen.add("sub " + topic + " " + subscriber))
                .setPublishListener((topic, payload) -> seen.add("pub " + topic + " " + payload)));

        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"subscribe\",\"callbackId\":\"s1\","
                + "\"data\":{\"topic\":\"order\",\"subscriber\":\"page1\"}}");
        String js = lastJs();
        assertTrue(js, js.contains("\"handlerId\":\"s1\"") && js.contains("\"value\":\"page1\""));

        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"subscribe\",\"callbackId\":\"s2\","
                + "\"data\":{\"topic\":\"order\"}}");
        js = lastJs();
        assertTrue(js, js.contains("\"handlerId\":\"s2\"") && js.contains("\"message\":\"fail\""));

        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"publish\",\"callbackId\":\"p1\","
                + "\"data\":{\"topic\":\"order\",\"payload\":\"paid\"}}");
        assertTrue(lastJs().contains("\"handlerId\":\"p1\""));
        assertEquals(java.util.Arrays.asList("sub order page1", "sub order null", "pub order paid"), seen);
    }

    @Test
    public void installedAppCheckAnswersByPackage() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"isInstalledApp\",\"callbackId\":\"i1\","
                + "\"data\":{\"package\":\"" + activity.getPackageName() + "\"}}");
        assertTrue(lastJs(), lastJs().contains("\"installed\":true"));

        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"isInstalledApp\",\"callbackId\":\"i2\","
                + "\"data\":{\"package\":\"no.such.app\"}}");
        assertTrue(lastJs(), lastJs().contains("\"installed\":false"));
    }

    @Test
    public void sendSmsOpensTheSmsAppWithTheText() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"sendSMS\",\"callbackId\":\"m1\","
                + "\"data\":{\"phoneNumber\":\"10086\",\"body\":\"hi\"}}");

        android.content.Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:10086", sent.getDataString());
        assertEquals("hi", sent.getStringExtra("sms_body"));
        assertTrue(lastJs(), lastJs().contains("\"message\":\"success\""));
    }
}
