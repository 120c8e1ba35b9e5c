/*
 * Runs a request builder against a local HTTP server and checks the whole round trip: the builder
 * posts its body parameters as a form, the server answers JSON, and the parsed response or a
 * NetError comes back through the callback. A second context on the same server collects monitor
 * batches, so the test can see whether the stored cat_switch lets a request be reported. setUp
 * points the global MTNetwork config at the server's random port before any request is sent, and
 * tearDown clears that config and the monitor instance so the next test starts fresh.
 */
package com.sankuai.meituan.mtnetwork.request.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.NotEmpty;
import com.sankuai.meituan.mtnetwork.cat.DefaultMonitorService;
import com.sankuai.meituan.mtnetwork.config.DefaultHttpConfig;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.response.NetError;
import com.sankuai.meituan.mtnetwork.response.callback.DataCallBack2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseMTRequestBuilderTest {
    /**
     * The data type is a string map, so the JSON data object is read as a map holding a greeting
     * key.
     */
    public static class GreetResponse extends BaseResponse<Map<String, String>> {
    }

    public static class GreetBuilder extends BaseMTRequestBuilder<GreetResponse> {
        /**
         * Checked by build: a null name makes build throw a NullPointerException whose message
         * mentions name.
         */
        @NotEmpty
        public String name;

        GreetBuilder(String name) {
            this.name = name;
            // The server reads the name from the posted body, so it has to go into bodyParams as
            // well as the field.
            bodyParams.put("name", name);
        }

        @Override
        public String getApiName() {
            // Joined to the configured scheme and host; it must match the server's /api/greet
            // context.
            return "api/greet";
        }
    }

    /** Keeps the last outcome that the builder reports. */
    static final class Outcome implements DataCallBack2<GreetResponse> {
        GreetResponse response;
        NetError error;

        @Override
        public void onResponse(GreetResponse r) {
            response = r;
        }

        @Override
        public void onError(NetError e) {
            error = e;
        }

        /**
         * Either field set ends the wait in send; neither set after the wait means no answer came
         * in time.
         */
        boolean done() {
            return response != null || error != null;
        }
    }

    private HttpServer server;
    private final List<String> monitorLines = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the config host reads back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/greet", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Pulls the name value out of the form body with a regex and URL-decodes it; for the
            // body name=ann this yields ann.
            String name = URLDecoder.decode(body.toString("UTF-8").replaceFirst("^.*name=([^&]*).*$", "$1"), "UTF-8");
            // bob gets code 403 inside an HTTP 200 answer, so the NetError has to come from the
            // code in the body, not from the HTTP status.
            String json = "bob".equals(name) ? "{\"code\":403,\"msg\":\"no greeting for bob\"}"
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"greeting\":\"hello " + name + "\"}}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/broker-service/api/batch", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                monitorLines.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        MTNetwork.application = RuntimeEnvironment.getApplication();
        DefaultHttpConfig config = new DefaultHttpConfig();
        config.scheme = "http";
        config.host = "127.0.0.1:" + server.getAddress().getPort();
        MTNetwork.httpConfig = config;
    }

    @After
    public void tearDown() {
        server.stop(0);
        MTNetwork.httpConfig = null;
        DefaultMonitorService.instance = null;
    }

    private static Outcome send(String name) throws InterruptedException {
        Outcome outcome = new Outcome();
        GreetBuilder builder = new GreetBuilder(name);
        builder.setCallback(outcome);
        builder.build().submit();
        // Waits up to 200 turns of 25 ms, about 5 seconds, idling the main looper each turn so
        // callbacks posted to it can run.
        for (int i = 0; i < 200 && !outcome.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void postsFormFieldsAndParsesTheAnswer() throws Exception {
        Outcome outcome = send("ann");
        assertNotNull(outcome.response);
        assertEquals("hello ann", outcome.response.data.get("greeting"));
        assertEquals(0, outcome.response.code);
    }

    @Test
    public void nonZeroCodeAndMissingFieldAreErrors() throws Exception {
        Outcome outcome = send("bob");
        assertEquals(403, outcome.error.code);
        assertEquals("no greeting for bob", outcome.error.msg);

        try {
            // Fails in build, before any request is made.
            new GreetBuilder(null).build();
            throw new AssertionError("built without a name");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("name"));
        }
    }

    /** Each finished request is reported to the CAT monitor, only while the stored cat_switch is 1. */
    @Test
    public void requestsReachTheMonitorServiceOnlyWhileCatIsOn() throws Exception {
        DefaultMonitorService.instance = new DefaultMonitorService(RuntimeEnvironment.getApplication(),
                "http://" + MTNetwork.getHttpConfig().host + "/broker-service/api/batch?", 1);
        android.content.SharedPreferences prefs = com.sankuai.meituan.mtnetwork.util.SharedPreferences.getInstance().preferences;
        // With cat_switch 0 the ann request must not report; only the cy request made after
        // switching to 1 may do so.
        prefs.edit().putInt("cat_switch", 0).commit();
        send("ann");
        prefs.edit().putInt("cat_switch", 1).commit();
        send("cy");
        // Waits up to about 5 seconds for the first batch, then 200 ms more so a late second batch
        // would still be counted.
        for (int i = 0; i < 200 && monitorLines.isEmpty(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(200);
        assertEquals(monitorLines.toString(), 1, monitorLines.size());
        assertTrue(monitorLines.get(0), monitorLines.get(0).startsWith("pv3\t"));
        assertTrue(monitorLines.get(0), monitorLines.get(0).contains("/api/greet\t0\t0\t0\t"));
    }
}
