/*
 * Sends a form POST through PayRetrofit to a local JDK HttpServer and checks how the answer
 * reaches IRequestCallback under the request's tag. setUp starts the server on a free port, points
 * the pay.host system property at it, and resets RetrofitFactory so the new host is used; tearDown
 * undoes all three. The server returns a success envelope for trade_no T1 and a fail envelope with
 * code, message and level otherwise. The tests check the start, success or exception, and final
 * callbacks.
 */
package com.meituan.android.paycommon.lib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayRetrofitTest {

    /**
     * Matches the inner data object of the success envelope; only status is read.
     */
    public static class Order {
        public String status;
    }

    /**
     * A form-encoded POST to order/query, resolved against pay.host, with the trade number sent as
     * field trade_no.
     */
    public interface OrderService {
        @FormUrlEncoded
        @POST("order/query")
        Call<Order> query(@Field("trade_no") String tradeNo);
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // pay.host is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order/query", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads the whole form body in 256-byte chunks so the trade number can be matched.
            for (int n; (n = in.read(buffer)) > 0; ) {
                form.write(buffer, 0, n);
            }
            String body = form.toString("UTF-8").contains("trade_no=T1")
                    ? "{\"status\":\"success\",\"data\":{\"status\":\"unpaid\"}}"
                    : "{\"status\":\"fail\",\"error\":{\"code\":118001,\"message\":\"no such order\",\"level\":2}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // RetrofitFactory is reset after the property is set so the factory builds again using
        // this host.
        System.setProperty("pay.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        RetrofitFactory.reset();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("pay.host");
        RetrofitFactory.reset();
    }

    private static List<String> run(String tradeNo) throws InterruptedException {
        // A thread-safe list, since callbacks may add events while the test thread polls contains.
        List<String> events = new CopyOnWriteArrayList<>();
        // Tag 7 is handed over with the callback and comes back in every callback, which is why
        // the events carry it.
        PayRetrofit.getInstance().create(OrderService.class, new IRequestCallback() {
            @Override
            public void onRequestSucc(int tag, Object result) {
                events.add("succ " + tag + " " + ((Order) result).status);
            }

            @Override
            public void onRequestException(int tag, Exception e) {
                PayException pe = (PayException) e;
                events.add("exception " + tag + " " + pe.getCode() + " " + pe.getMessage() + " " + pe.getLevel());
            }

            @Override
            public void onRequestFinal(int tag) {
                events.add("final " + tag);
            }

            @Override
            public void onRequestStart(int tag) {
                events.add("start " + tag);
            }
        }, 7).query(tradeNo);
        // Polls up to 100 times with 20 ms sleeps, about 2 s in total. Each round idles the main
        // looper so that callbacks posted there run, and polling stops once "final 7" is seen.
        for (int i = 0; i < 100 && !events.contains("final 7"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return events;
    }

    @Test
    public void answerReachesTheCallbackUnderItsTag() throws Exception {
        List<String> events = run("T1");
        // The expected order is start, then success with the data status, then final.
        assertEquals("start 7", events.get(0));
        assertEquals("succ 7 unpaid", events.get(1));
        assertEquals("final 7", events.get(2));
    }

    @Test
    public void serverErrorBecomesAPayException() throws Exception {
        List<String> events = run("T2");
        // The fail envelope becomes a PayException with code 118001, its message and level 2, and
        // final still comes last.
        assertTrue(events.toString(), events.contains("exception 7 118001 no such order 2"));
        assertEquals("final 7", events.get(events.size() - 1));
    }
}
