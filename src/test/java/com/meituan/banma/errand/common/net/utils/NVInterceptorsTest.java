/*
 * Runs requests through NVDefaultNetworkService with one or two Rx interceptors against the local
 * API server and checks what each interceptor does to the response. NVMonitorInterceptor turns a
 * body code into 1000 plus that code, as 5 to 1005, 0 to 1000 and 3 to 1003 show. It keeps a
 * status field, or else the HTTP code, and gives 9001 for a body that is not JSON.
 * NVGunzipInterceptor unpacks a gzip body and drops its Content-Encoding header, and a POST body
 * sent through NVCandyInterceptor still reaches the server.
 */
package com.meituan.banma.errand.common.net.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NVInterceptorsTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Echoes the c field back as the body's code, so the reported code shows what the server
        // received.
        server.handlers.put("/code", fields -> new JSONObject().put("code", Integer.parseInt(fields.get("c"))));
        server.handlers.put("/status", fields -> new JSONObject().put("status", 7));
        server.handlers.put("/text", fields -> new JSONObject().put("msg", "none"));
        // Raw contexts send bodies the JSON handlers cannot produce: gzip-compressed bytes here,
        // and malformed JSON below.
        server.server.createContext("/gzip", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write("{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length sent is the compressed size.
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
        server.server.createContext("/broken", exchange -> {
            byte[] bytes = "{not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new service is built for every request, so each one holds only the interceptor passed in.
     */
    Response get(String path, RxInterceptor interceptor) {
        NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication())
                .addRxInterceptor(interceptor).build();
        return service.execSync(new Request.Builder().url(server.baseUrl() + path).build());
    }

    @Test
    public void monitorTakesTheBusinessCodeFromTheBody() {
        RxInterceptor monitor = new NVMonitorInterceptor();
        assertEquals(1005, get("code?c=5", monitor).statusCode());
        // Codes 5 and 0 give 1005 and 1000, that is, 1000 plus the body's code.
        assertEquals(1000, get("code?c=0", monitor).statusCode());
        assertEquals(7, get("status", monitor).statusCode());
        // The body has no code or status field, so the HTTP 200 stays.
        assertEquals(200, get("text", monitor).statusCode());
        assertEquals(9001, get("broken", monitor).statusCode());
        // No handler exists for this path, so the server's 404 passes through.
        assertEquals(404, get("nothing", monitor).statusCode());
    }

    @Test
    public void gunzipUnpacksGzipBodiesAndDropsTheirHeaders() {
        Response response = get("gzip", new NVGunzipInterceptor());
        // The result is the unpacked JSON text, not the compressed bytes.
        assertArrayEquals("{\"code\":0}".getBytes(StandardCharsets.UTF_8), response.result());
        assertNull(response.headers().get("Content-Encoding"));
    }

    @Test
    public void candyRebuildKeepsThePostBody() {
        // Candy is added before the monitor.
        NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication())
                .addRxInterceptor(new NVCandyInterceptor(RuntimeEnvironment.getApplication()))
                .addRxInterceptor(new NVMonitorInterceptor()).build();
        Response response = service.execSync(new Request.Builder().url(server.baseUrl() + "code").method("POST")
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .input(new ByteArrayInputStream("c=3".getBytes(StandardCharsets.UTF_8))).build());
        // 1003 is 1000 plus the c=3 the server read from the form body, so the body survived
        // Candy's rebuilt request.
        assertEquals(1003, response.statusCode());
    }
}
