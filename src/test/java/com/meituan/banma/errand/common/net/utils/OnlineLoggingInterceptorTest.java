/*
 * Runs one GET request through the trace-id interceptor, then the online logging interceptor, then
 * a fake server chain. The `chain` helper links each interceptor to the next one or to the end
 * chain. The test checks that the server saw a non-empty trace header and that the caller still
 * reads the full JSON body and code 200. It also checks that the log entries under the tag hold
 * the request line with that trace id and the body text.
 */
package com.meituan.banma.errand.common.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.errand.common.net.TraceId;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OnlineLoggingInterceptorTest {
    /**
     * Set by the fake server to the request it received, so the test can read the header that the
     * interceptors added on the way.
     */
    private Request seen;

    /**
     * Builds a chain whose proceed hands the request to `next`, wrapped in a new chain that ends
     * at `end`, or goes straight to `end` when `next` is null. The inner chain always has a null
     * `next`, so after the interceptor that is handed this chain, only `next` runs before `end`.
     */
    private static Interceptor.Chain chain(final Request request, final Interceptor next, final Interceptor.Chain end) {
        return new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request r) throws IOException {
                return next == null ? end.proceed(r) : next.intercept(chain(r, null, end));
            }
        };
    }

    /**
     * Builds a response body over fixed UTF-8 bytes. Each call to source starts a new stream at
     * the first byte, so a reader that drains one stream leaves the bytes for the next call.
     */
    private static ResponseBody json(final String text) {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new ResponseBody() {
            @Override
            public String contentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public long contentLength() {
                // This is a byte count, not a character count; the two are the same for this ASCII
                // text.
                return bytes.length;
            }

            @Override
            public InputStream source() {
                return new ByteArrayInputStream(bytes);
            }
        };
    }

    @Test
    public void eachCallIsTracedAndLoggedAndItsBodyStillReachesTheCaller() throws IOException {
        // Acts as the server at the end of the chain: it records the request it gets and answers
        // 200 with the JSON body. Only its proceed is reached, through the helper chain.
        Interceptor.Chain server = new Interceptor.Chain() {
            @Override
            public Request request() {
                return null;
            }

            @Override
            public RawResponse proceed(Request r) {
                seen = r;
                return new RawResponse.Builder().setUrl(r.url()).setCode(200).setReason("OK")
                        .setBody(json("{\"code\":0,\"data\":\"shops\"}")).build();
            }
        };
        Request request = new Request.Builder().url("http://127.0.0.1/api/shops").get().build();
        // The trace interceptor runs first, so the logging interceptor sees the request already
        // carrying the trace header and can log its value.
        RawResponse response = TraceId.INTERCEPTOR.intercept(chain(request, OnlineLoggingInterceptor.getInstance(), server));

        String traceId = seen.header(TraceId.HEADER);
        // The header must exist and be non-empty. Its value is not known in advance, so the log
        // checks below use the value read here.
        assertFalse(traceId == null || traceId.isEmpty());
        // The body is read after the logger ran, which shows that logging left it readable for the
        // caller.
        assertEquals("{\"code\":0,\"data\":\"shops\"}", response.body().string());
        assertEquals(200, response.code());

        // ShadowLog keeps the android.util.Log calls. All messages under the tag are joined with
        // newlines, so each expected text can be searched for across every entry.
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logan")) {
            logged.append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.indexOf("onRequest GET http://127.0.0.1/api/shops TraceId=" + traceId) >= 0);
        assertTrue(logged.toString(), logged.indexOf("{\"code\":0,\"data\":\"shops\"}") >= 0);
    }
}
