/*
 * Calls ReportSender.post2 against an in-process JDK HttpServer on a free loopback port. The
 * server records each request's method, path, Content-Type and body as one line, so a single
 * string comparison checks all four. It always answers 200 with a small JSON body, so the boolean
 * post2 returns depends on the sender's responseChecker field, which the test swaps between calls.
 */
package com.meituan.mtshadow.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private HttpServer server;
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, read back later through getAddress; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The request body is drained fully before the reply is sent.
                in.transferTo(out);
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " " + out.toString("UTF-8"));
            }
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // A positive length announces a fixed-size body, so exactly answer.length bytes must
            // follow.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, freeing the port before the next test.
        server.stop(0);
    }

    @Test
    public void postsTheReportAndAnswersWhatTheCheckerSays() {
        ReportSender sender = new ReportSender();
        sender.responseChecker = resp -> resp.code() == 200;
        int port = server.getAddress().getPort();

        assertTrue(sender.post2("127.0.0.1", port, "http", EndpointConfig.getDetectPath(), ContentType.JSON, "{\"a\":1}"));
        // The expected line shows the detect path and that ContentType.JSON goes out as
        // application/json with a utf-8 charset.
        assertEquals("POST /api/v1/foreign/report/detect application/json; charset=utf-8 {\"a\":1}", received.get(0));

        sender.responseChecker = resp -> false;
        // The reply is still 200, but the checker refuses it, so post2 returns false: the status
        // alone does not decide the result.
        assertFalse(sender.post2("127.0.0.1", port, "http", EndpointConfig.getDetectPath(), ContentType.JSON, "{}"));
    }
}
