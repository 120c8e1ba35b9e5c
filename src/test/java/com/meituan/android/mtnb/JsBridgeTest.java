/*
 * Drives JsBridge under Robolectric by feeding JSON strings to dispatchMessage and checking what
 * each module and command produces. The results are read from several places: the javascript: URL
 * last loaded into the WebView, calls made on listeners set through JsBridge.Builder, intents
 * started by the bound Activity, cookies, and requests seen by a local HttpServer. Each test
 * builds its bridge through bridge(), which binds a fresh Activity and the shared WebView. Page
 * answers are read through lastJs(), which drains the main looper first. When a listener receives
 * a button or notifier, the test invokes it by hand to play the user's or host's part, and only
 * then is the page answer checked.
 */
package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.meituan.android.interfaces.IconResponseData;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.account.AbstractLoginCommand;
import com.meituan.android.mtnb.basicBusiness.core.WebviewInitResponseHandler;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Created again in setUp for each test. Answers are read from what this view last loaded, so
     * one test never sees another test's answers.
     */
    private WebView webView;
    /**
     * Set only by tests that need a local HTTP endpoint. It stays null otherwise, which is why
     * tearDown checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // The WebView needs a live Activity context. bridge() later binds a different Activity as
        // the bridge's host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A zero-second delay stops the server at once, so its port is released before the
            // next test.
            server.stop(0);
        }
    }

    /**
     * The Activity most recently bound by bridge(). Tests read it for started intents, the package
     * name, the application and system services.
     */
    private Activity activity;

    /**
     * Binds a new Activity and the shared WebView before returning, so every dispatch in a test
     * has both a host Activity and a page view to answer into.
     */
    private JsBridge bridge(JsBridge.Builder builder) {
        JsBridge bridge = builder.build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.setActivity(activity);
        bridge.setWebView(webView);
        return bridge;
    }

    private String lastJs() {
        // Bridge answers are posted to the main looper, so it is drained before reading. Without
        // this, the URL read could still be the previous answer, or null.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest load is kept, so a test must read after each dispatch it wants to check.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void storedValueIsRetrievedAndSentBackToThePage() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        // Stores a value and then retrieves it under the same key, city. Only the retrieve's
        // answer, cb2, is checked, since it is the last load.
        bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"store\",\"callbackId\":\"cb1\","
                + "\"data\":{\"key\":\"city\",\"value\":\"Beijing\"}}");
        bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"retrieve\",\"callbackId\":\"cb2\","
                + "\"data\":{\"key\":\"city\"}}");

        String js = lastJs();
        // An answer arrives as a javascript: URL that calls the page's message handler with a JSON
        // argument.
        assertTrue(js, js.startsWith("javascript:MTNB._handleMessageFromApp("));
        assertTrue(js, js.contains("\"callbackId\":\"cb2\""));
        assertTrue(js, js.contains("\"value\":\"Beijing\""));
    }

    @Test
    public void titlesReachTheHostViewAsPlainOrHtml() {
        final StringBuilder seen = new StringBuilder();
        JsBridge bridge = bridge(new JsBridge.Builder());
        // The bridge holds its view listener weakly; the host keeps it, as this local does.
        JsViewListener host = new JsViewListener() {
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
        };
        // Registered before dispatching. The assertion below runs without draining the looper, so
        // both title calls must reach the listener during dispatchMessage itself.
        bridge.setViewListener(host);
        // The text shown comes from the name field, not from title. setTitle goes to onSetTitle,
        // and setHtmlTitle goes to onSetHtmlTitle with its markup kept.
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setTitle\",\"data\":{\"title\":\"t\",\"name\":\"Orders\"}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setHtmlTitle\",\"data\":{\"title\":\"t\",\"name\":\"<b>Orders</b>\"}}");

        assertEquals("plain:Orders;html:<b>Orders</b>;", seen.toString());
        // Keeps host strongly reachable until after the assertion, so a collection cannot clear
        // the bridge's reference to it mid-test.
        java.lang.ref.Reference.reachabilityFence(host);
    }

    @Test
    public void unknownCommandIsNotAnswered() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        // An unknown command in a known module, and input that is not JSON, both make
        // dispatchMessage return null rather than throw.
        assertNull(bridge.dispatchMessage("{\"module\":\"storage\",\"command\":\"drop\",\"data\":{}}"));
        assertNull(bridge.dispatchMessage("not json"));
    }

    @Test
    public void alertShowsThroughTheListenerAndAnswersOnClick() {
        final AtomicReference<AlertMessage> shown = new AtomicReference<>();
        final AtomicReference<DialogInterface.OnClickListener> button = new AtomicReference<>();
        // The listener only captures the message and the button callback, so the test can press
        // the button afterwards.
        JsBridge bridge = bridge(new JsBridge.Builder().setAlertListener(new OnAlertListener() {
            @Override
            public void onAlert(AlertMessage alertMessage, DialogInterface.OnClickListener listener) {
                shown.set(alertMessage);
                button.set(listener);
            }
        }));
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"alert\",\"callbackId\":\"cb3\","
                + "\"data\":{\"title\":\"Hi\",\"message\":\"Order sent\"}}");
        // The alert reaches the listener synchronously, during dispatch.
        assertNotNull(shown.get());

        // Pressing the positive button, even with a null dialog, answers cb3 with the message ok.
        button.get().onClick(null, DialogInterface.BUTTON_POSITIVE);
        String js = lastJs();
        assertTrue(js, js.contains("\"callbackId\":\"cb3\""));
        assertTrue(js, js.contains("\"message\":\"ok\""));
    }

    @Test
    public void proxiedRequestIsPostedAndItsAnswerSentToThePage() throws Exception {
        final AtomicReference<String> posted = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back into baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Keeps the raw request body, so the test can check that params was sent as the
                // POST body.
                posted.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        JsBridge bridge = bridge(new JsBridge.Builder());
        // baseUrl, method and params describe the request to make. The answer is expected under
        // callbackId cb4.
        bridge.dispatchMessage("{\"module\":\"proxy\",\"command\":\"send\",\"callbackId\":\"cb4\",\"data\":"
                + "{\"baseUrl\":\"" + baseUrl + "\",\"method\":\"post\",\"params\":\"a=1\",\"callback\":\"cb4\"}}");

        String js = null;
        // The proxied request completes off the test thread. The loop polls up to 100 times at 50
        // ms, about 5 s in all, draining the looper each round until the last load mentions cb4.
        for (int i = 0; i < 100 && (js == null || !js.contains("cb4")); i++) {
            Thread.sleep(50);
            js = lastJs();
        }
        assertEquals("a=1", posted.get());
        assertNotNull(js);
        assertTrue(js, js.contains("\"callbackId\":\"cb4\""));
        // The server's JSON body arrives as an escaped string inside the answer, hence the
        // backslash-quoted form.
        assertTrue(js, js.contains("{\\\"ok\\\":1}"));
    }

    @Test
    public void subscribeAndPublishReachTheListenersAndAnswer() {
        final List<String> seen = new java.util.ArrayList<>();
        // Both listeners only record their arguments in call order, so the list below shows
        // exactly what reached them.
        JsBridge bridge = bridge(new JsBridge.Builder()
                .setSubscribeListener((topic, subscriber) -> seen.add("sub " + topic + " " + subscriber))
                .setPublishListener((topic, payload) -> seen.add("pub " + topic + " " + payload)));

        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"subscribe\",\"callbackId\":\"s1\","
                + "\"data\":{\"topic\":\"order\",\"subscriber\":\"page1\"}}");
        String js = lastJs();
        // A subscribe answer names the request under handlerId rather than callbackId, and echoes
        // the subscriber as value.
        assertTrue(js, js.contains("\"handlerId\":\"s1\"") && js.contains("\"value\":\"page1\""));

        // Without a subscriber, the listener is still called with null (see the expected list
        // below), yet the page is answered fail.
        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"subscribe\",\"callbackId\":\"s2\","
                + "\"data\":{\"topic\":\"order\"}}");
        js = lastJs();
        assertTrue(js, js.contains("\"handlerId\":\"s2\"") && js.contains("\"message\":\"fail\""));

        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"publish\",\"callbackId\":\"p1\","
                + "\"data\":{\"topic\":\"order\",\"payload\":\"paid\"}}");
        assertTrue(lastJs().contains("\"handlerId\":\"p1\""));
        // The order of entries shows that each listener is called during its own dispatch.
        assertEquals(java.util.Arrays.asList("sub order page1", "sub order null", "pub order paid"), seen);
    }

    @Test
    public void installedAppCheckAnswersByPackage() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        // The host Activity's own package is expected to count as installed. A made-up package
        // answers installed false.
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

        // The text is not sent directly: an intent with an smsto: URI and the text in the sms_body
        // extra is started from the bound Activity, and the page is answered success.
        android.content.Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:10086", sent.getDataString());
        assertEquals("hi", sent.getStringExtra("sms_body"));
        assertTrue(lastJs(), lastJs().contains("\"message\":\"success\""));
    }
    @Test
    public void confirmAndPromptAnswerWithTheUsersChoice() {
        final List<DialogInterface.OnClickListener> buttons = new java.util.ArrayList<>();
        // Confirm adds its cancel callback and prompt adds its ok callback to the same list, so
        // index 0 belongs to confirm and index 1 to prompt.
        JsBridge bridge = bridge(new JsBridge.Builder()
                .setConfirmListener((msg, ok, cancel) -> buttons.add(cancel))
                .setPromptListener(new com.meituan.android.mtnb.system.OnPromptListener() {
                    @Override
                    public void onPrompt(com.meituan.android.mtnb.system.PromptMessage msg,
                                         DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
                        buttons.add(ok);
                    }

                    @Override
                    public String onGetPromptMessage() {
                        // The text returned here is expected in the prompt answer as input.
                        return "42";
                    }
                }));
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"confirm\",\"callbackId\":\"cbc\",\"data\":{\"message\":\"Go?\"}}");
        // Pressing cancel answers cbc with the message cancel.
        buttons.get(0).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbc\"") && lastJs().contains("\"message\":\"cancel\""));

        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"prompt\",\"callbackId\":\"cbp\",\"data\":{\"message\":\"Count?\"}}");
        // Pressing ok answers cbp with confirmed true and the input text.
        buttons.get(1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        String js = lastJs();
        assertTrue(js, js.contains("\"callbackId\":\"cbp\"") && js.contains("\"confirmed\":true") && js.contains("\"input\":\"42\""));
    }

    @Test
    public void webviewLookChangesReachTheListener() {
        final List<String> seen = new java.util.ArrayList<>();
        JsBridge bridge = bridge(new JsBridge.Builder().setWebviewChangedListener(
                new com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener() {
                    public void onNavigationBarHidden(int hidden) { seen.add("bar " + hidden); }
                    public void onBackgroundColorChange(int color) { seen.add("color " + Integer.toHexString(color)); }
                    public void onScrollEnableChanged(int enable) { seen.add("scroll " + enable); }
                    public void onBouncesEnableChanged(int enable) { seen.add("bounces " + enable); }
                    public void onStatusBarStyleChanged(int style) { seen.add("style " + style); }
                }));
        // A six-digit hex color is accepted and reaches the listener with full alpha, so ff0000
        // becomes ffff0000. A name such as red is refused with an error message and never reaches
        // the listener.
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setBackgroundColor\",\"callbackId\":\"cbw\",\"data\":{\"color\":\"ff0000\"}}");
        assertTrue(lastJs(), lastJs().contains("\"message\":\"success\""));
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setBackgroundColor\",\"callbackId\":\"cbx\",\"data\":{\"color\":\"red\"}}");
        assertTrue(lastJs(), lastJs().contains("invalid color value."));
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setNavigationBarHidden\",\"data\":{\"hidden\":1}}");
        // An enabled value of 5 arrives at the listener as 1, while 0 below stays 0.
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setScrollEnabled\",\"data\":{\"enabled\":5}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setBouncesEnabled\",\"data\":{\"enabled\":0}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setStatusBarStyle\",\"data\":{\"style\":1}}");
        // Only the valid color is listed, and the entries follow dispatch order.
        assertEquals(java.util.Arrays.asList("color ffff0000", "bar 1", "scroll 1", "bounces 0", "style 1"), seen);
    }

    @Test
    public void openCloseAndIconsReachTheHostView() {
        final List<String> seen = new java.util.ArrayList<>();
        JsBridge bridge = bridge(new JsBridge.Builder());
        // The bridge holds its view listener weakly; the host keeps it, as this local does.
        JsViewListener host = new JsViewListener() {
            public void onOpen(String url, String title) { seen.add("open " + url + " " + title); }
            public void onClose(String animation) { seen.add("close " + animation); }
            public void onSetTitle(String title, String json) { }
            public void onSetHtmlTitle(String title, String json) { }
            public void onSetIcon(List<IconResponseData> icons) { seen.add("icon " + icons.get(0).getTitle()); }
        };
        bridge.setViewListener(host);
        // close with empty data reports slideRight as the animation. setIcon takes a JSON array as
        // data, and the title of its first entry is recorded.
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"open\",\"data\":{\"url\":\"http://h/p\",\"title\":\"P\"}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"close\",\"data\":{}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setIcon\",\"data\":[{\"title\":\"Share\",\"callback\":\"cbi\"}]}");
        assertEquals(java.util.Arrays.asList("open http://h/p P", "close slideRight", "icon Share"), seen);
        java.lang.ref.Reference.reachabilityFence(host);
    }

    @Test
    public void leftButtonTextReachesTheListener() {
        final List<String> seen = new java.util.ArrayList<>();
        JsBridge bridge = bridge(new JsBridge.Builder().setLLButtonListener(
                new com.meituan.android.mtnb.basicBusiness.webview.OnLLButtonListener() {
                    public void onClick(com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonCommand.LLButtonNotifier n) { seen.add("click"); }
                    public void onTextSet(String text, String color, int size, com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonCommand.LLButtonNotifier n) { seen.add(text + " " + color + " " + size); }
                    public void onIconSet(android.graphics.Bitmap b, com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonCommand.LLButtonNotifier n) { seen.add("icon"); }
                }));
        // title reaches onTextSet as the text, content as the color and position as the size. A
        // later call with content H5_Back and no title is reported as a click instead.
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setLLButton\",\"data\":{\"title\":\"Back\",\"content\":\"#fff\",\"position\":14}}");
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setLLButton\",\"data\":{\"content\":\"H5_Back\"}}");
        assertEquals(java.util.Arrays.asList("Back #fff 14", "click"), seen);
    }

    @Test
    public void networkTypeAndFingerprintAreSentToThePage() {
        // The fingerprint listener returns a fixed string, which is expected verbatim in the
        // fingerprint answer.
        JsBridge bridge = bridge(new JsBridge.Builder().setFingerprintListener(() -> "fp-1"));
        // Builds a connected Wi-Fi NetworkInfo and sets it as active, with its type name set by
        // reflection. The page answer is expected to report wifi.
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        bridge.dispatchMessage("{\"module\":\"network\",\"command\":\"getNetworkType\",\"callbackId\":\"cbn\",\"data\":{}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbn\"") && lastJs().contains("\"type\":\"wifi\""));
        bridge.dispatchMessage("{\"module\":\"fingerprint\",\"command\":\"getFingerprint\",\"callbackId\":\"cbf\",\"data\":{}}");
        assertTrue(lastJs(), lastJs().contains("\"fingerprint\":\"fp-1\""));
    }

    @Test
    public void unsubscribeReachesTheListenerAndAnswersOk() {
        final List<String> seen = new java.util.ArrayList<>();
        // The listener records its arguments and reports success, and the page is then answered
        // ok.
        JsBridge bridge = bridge(new JsBridge.Builder().setUnsubscribeListener((topic, subscriber) -> {
            seen.add(topic + " " + subscriber);
            return true;
        }));
        bridge.dispatchMessage("{\"module\":\"message\",\"command\":\"unsubscribe\",\"callbackId\":\"cbu\","
                + "\"data\":{\"topic\":\"order\",\"subscriber\":\"page1\"}}");
        assertEquals(java.util.Collections.singletonList("order page1"), seen);
        assertTrue(lastJs(), lastJs().contains("\"message\":\"ok\""));
    }

    @Test
    public void imagePreviewAndDownloadGoThroughTheHostAndAnswer() {
        final List<String> seen = new java.util.ArrayList<>();
        // The preview listener only records the current image. The download listener records the
        // URL and answers at once through the notifier.
        JsBridge bridge = bridge(new JsBridge.Builder()
                .setImagePreviewListener(data -> seen.add(data.getCurrent()))
                .setImageDownloadListener((data, notifier) -> {
                    seen.add(data.getUrl());
                    com.meituan.android.mtnb.media.ImageDownloadCommand.ImageDownloadResponse r =
                            new com.meituan.android.mtnb.media.ImageDownloadCommand.ImageDownloadResponse();
                    r.setMessage("saved");
                    notifier.onResponse(r);
                }));
        bridge.dispatchMessage("{\"module\":\"media\",\"command\":\"previewImage\",\"callbackId\":\"cbv\","
                + "\"data\":{\"current\":\"a.png\",\"urls\":[\"a.png\"]}}");
        // Preview is answered OK to the page even though its listener sends no answer of its own.
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbv\"") && lastJs().contains("OK"));
        bridge.dispatchMessage("{\"module\":\"media\",\"command\":\"downloadImage\",\"callbackId\":\"cbd\","
                + "\"data\":{\"url\":\"b.png\"}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbd\"") && lastJs().contains("saved"));
        assertEquals(java.util.Arrays.asList("a.png", "b.png"), seen);
    }

    @Test
    public void downloadOfDataThatIsNoImageAnswersFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("text".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        // Makes Robolectric's BitmapFactory reject undecodable bytes, so the four-byte text body
        // cannot pass as an image.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Hands the download to a real ImageDownloader, so the body is fetched from the local
        // server and handled by it. A body that is not an image is answered with code 1.
        JsBridge bridge = bridge(new JsBridge.Builder().setImageDownloadListener((data, notifier) ->
                new com.sankuai.meituan.android.knb.image.ImageDownloader(webView.getContext())
                        .downloadImage(data.getUrl(), data.getMode(), notifier)));
        bridge.dispatchMessage("{\"module\":\"media\",\"command\":\"downloadImage\",\"callbackId\":\"cbn\","
                + "\"data\":{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/a.png\"}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbn\"") && lastJs().contains("\"code\":1"));
    }

    @Test
    public void contactsAreReadOnceGrantedElsePermissionIsAsked() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"getContactList\",\"callbackId\":\"cbk\",\"data\":{}}");
        // Without READ_CONTACTS, the bridge starts an intent with this action instead of reading
        // contacts.
        assertEquals("com.meituan.android.mtnb.request_permission", shadowOf(activity).getNextStartedActivity().getAction());

        // After the grant, a second request is answered at once with granted true.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"getContactList\",\"callbackId\":\"cbl\",\"data\":{}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbl\"") && lastJs().contains("\"granted\":true"));
    }
    @Test
    public void chosenAndUploadedImagesAreAnsweredThroughTheHost() {
        final List<String> seen = new java.util.ArrayList<>();
        JsBridge bridge = bridge(new JsBridge.Builder()
                .setImageViewListener((data, listener) -> {
                    seen.add("choose " + data.getCount());
                    com.meituan.android.mtnb.media.ImageCommand.ImageResponse r =
                            new com.meituan.android.mtnb.media.ImageCommand.ImageResponse();
                    r.setMessage("picked");
                    listener.onResponse(r);
                })
                .setImageUploadListener((data, notifier) -> {
                    seen.add("upload " + data.getUrls());
                    com.meituan.android.mtnb.media.ImageUploadCommand.ImageUploadResponse r =
                            new com.meituan.android.mtnb.media.ImageUploadCommand.ImageUploadResponse();
                    r.setMessage("uploaded");
                    notifier.notifyResponse(r);
                }));
        bridge.dispatchMessage("{\"module\":\"media\",\"command\":\"chooseImage\",\"callbackId\":\"cbh\",\"data\":{\"count\":2}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbh\"") && lastJs().contains("picked"));
        bridge.dispatchMessage("{\"module\":\"media\",\"command\":\"uploadImage\",\"callbackId\":\"cbq\",\"data\":{\"urls\":[\"c.png\"]}}");
        assertTrue(lastJs(), lastJs().contains("\"callbackId\":\"cbq\"") && lastJs().contains("uploaded"));
        // Expects the count of 2 and the urls list to reach the listeners unchanged.
        assertEquals(java.util.Arrays.asList("choose 2", "upload [c.png]"), seen);
    }
    @Test
    public void searchBarInputReachesTheListener() {
        final List<String> seen = new java.util.ArrayList<>();
        // Only the mode and hint are recorded. No page answer is checked for this command.
        JsBridge bridge = bridge(new JsBridge.Builder().setSearchBarListener(in -> seen.add(in.getMode() + " " + in.getHint())));
        bridge.dispatchMessage("{\"module\":\"webview\",\"command\":\"setSearchBar\",\"callbackId\":\"cbs\",\"data\":{\"mode\":1,\"hint\":\"Find\"}}");
        assertEquals(java.util.Collections.singletonList("1 Find"), seen);
    }

    @Test
    public void coreInitOfAnAllowedHostAnswersAndAuthenticatesThePage() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        // The cast exposes setAuthenticated and the authenticated field, neither of which is
        // reachable through the bridge itself.
        JsAbstractNativeModuleManager manager = (JsAbstractNativeModuleManager) bridge.getModuleManager();
        // Starts unauthenticated, so the effect of each init is visible.
        manager.setAuthenticated(false);
        // The bridge checks the page's current URL, so the host is set by loading a URL before
        // each init.
        webView.loadUrl("https://other.example/page");
        bridge.dispatchMessage("{\"module\":\"core\",\"command\":\"init\",\"callbackId\":\"cb8\"}");
        // Another host that sends no check data is answered at once, and not authenticated.
        String refused = lastJs();
        assertTrue(refused, refused.contains("\"callbackId\":\"cb8\"") && refused.contains("\"code\":1"));
        assertTrue(!manager.authenticated);
        // This host is accepted: its answer carries true, and the manager becomes authenticated.
        webView.loadUrl("https://i.meituan.com/page");
        bridge.dispatchMessage("{\"module\":\"core\",\"command\":\"init\",\"callbackId\":\"cb9\"}");
        String js = lastJs();
        assertTrue(js, js.contains("\"callbackId\":\"cb9\"") && js.contains("true"));
        assertTrue(manager.authenticated);
    }

    /** What the bridge's listener does with the results of the commands that a host app hands in. */
    private String result(JsBridge bridge, String module, String command, int code, Object data, Object extra) {
        // Only module and command are set. They decide how the listener routes the result.
        JsMessage message = new JsMessage();
        message.setModule(module);
        message.setCommand(command);
        JsNativeCommandResult result = new JsNativeCommandResult();
        // The message field carries what the page answer is expected to show as callbackId, namely
        // cb- followed by the command.
        result.setMessage("cb-" + command);
        result.setCode(code);
        result.setData(data);
        result.setExtra(extra);
        // Loads about:blank first, so a result that sends nothing leaves about:blank as the last
        // load, which callers test for.
        webView.loadUrl("about:blank");
        // A new JsCommandListener per call, fed the result directly as if a host command had just
        // finished.
        new JsCommandListener(bridge).onResult(result, message);
        return lastJs();
    }

    @Test
    public void hostCommandResultsReachTheirPageAndInterimOnesDoNot() {
        JsBridge bridge = bridge(new JsBridge.Builder());
        // Names this WebView by its hashCode as a string. Results carrying this extra count as
        // belonging to this page.
        JsAbstractWebviewCodeCommand.InnerData thisPage = new JsAbstractWebviewCodeCommand.InnerData();
        thisPage.setWebviewId("" + webView.hashCode());
        // Pairs of module and command, each handed in with code 10 and expected to reach the page
        // with its callback and data.
        String[][] calls = {{"core", "getUA"}, {"core", "delay"}, {"core", "checkVersion"}, {"account", "getUserInfo"},
                {"account", "logout"}, {"geo", "getLocation"}, {"geo", "getCity"}, {"pay", "go"}, {"share", "invoke"}};
        for (String[] call : calls) {
            String js = result(bridge, call[0], call[1], 10, Collections.singletonMap("answer", call[1]), thisPage);
            assertTrue(js, js.contains("\"callbackId\":\"cb-" + call[1] + "\"") && js.contains("\"answer\":\"" + call[1] + "\""));
        }
        // For these three commands, a code 12 result for the same page leaves about:blank as the
        // last load, so nothing is sent.
        for (String[] call : new String[][]{{"account", "logout"}, {"geo", "getLocation"}, {"pay", "go"}}) {
            assertEquals(call[1], "about:blank", result(bridge, call[0], call[1], 12, "interim", thisPage));
        }
        // Another page's payment is not answered here.
        assertEquals("about:blank", result(bridge, "pay", "go", 10, "paid", new JsAbstractWebviewCodeCommand.InnerData()));

        Gson gson = new Gson();
        // The login result names this page by hashCode under field a, and its token is expected to
        // end up as a cookie.
        Object login = gson.fromJson("{\"token\":\"t-42\",\"success\":true,\"a\":\"" + webView.hashCode() + "\"}", AbstractLoginCommand.LoginResult.class);
        assertTrue(result(bridge, "account", "login", 10, "ok", login).contains("cb-login"));
        // The token t-42 is expected among the cookies for portal.example.
        assertTrue(CookieManager.getInstance().getCookie("portal.example"), CookieManager.getInstance().getCookie("portal.example").contains("token=t-42"));
        // webviewInit with a null extra still updates the cookie, replacing t-42 with t-43.
        result(bridge, "core", "webviewInit", 10, gson.fromJson("{\"token\":\"t-43\",\"cityId\":1}", WebviewInitResponseHandler.WebViewCookie.class), null);
        assertTrue(CookieManager.getInstance().getCookie("portal.example").contains("token=t-43"));
    }
}
