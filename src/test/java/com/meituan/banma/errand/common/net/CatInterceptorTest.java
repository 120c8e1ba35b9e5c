/*
 * Runs real OkHttp calls through CatInterceptor against a local HTTP server and reads the
 * tab-separated entry each call leaves under the monitor log tag. A body code of 5 is reported as
 * 1005, a body that is not JSON as 9001, and a failed connection as -503 in the status field with
 * 0 in the code field. The last field carries the user id from the supplier given to
 * ApiMonitorService.init.
 */
package com.meituan.banma.errand.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CatInterceptorTest {
    private static String lastPv() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("monitor");
        // Takes the newest entry; if there is no entry, get with index -1 throws.
        return items.get(items.size() - 1).msg;
    }

    private static void get(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // The whole body is read before the response closes, so the call completes normally.
            response.body().string();
        }
    }

    @Test
    public void eachCallIsReportedWithItsBusinessCodeOrFailure() throws IOException {
        ApiMonitorService.init(RuntimeEnvironment.getApplication(), 1, () -> "u1");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths ending in "ok" get {"code":5}, and any other path gets "oops", still labelled
            // as JSON.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("ok") ? "{\"code\":5}" : "oops")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CatInterceptor()).build();
        try {
            get(client, base + "/ok");
            String[] pv = lastPv().split("\t");
            // Field 2 holds the full URL.
            assertEquals(base + "/ok", pv[2]);
            // 1005 comes from the body's code 5.
            assertEquals("1005", pv[5]);
            assertEquals("u1", pv[pv.length - 1]);

            get(client, base + "/broken");
            assertEquals("9001", lastPv().split("\t")[5]);
        } finally {
            server.stop(0);
        }
        // The server is stopped, so this call fails to connect, yet it still leaves an entry
        // before the exception reaches the test.
        try {
            get(client, base + "/ok");
            fail("the server is gone");
        } catch (ConnectException expected) {
            String[] pv = lastPv().split("\t");
            assertEquals("-503", pv[3]);
            assertEquals("0", pv[5]);
        }
    }
}
