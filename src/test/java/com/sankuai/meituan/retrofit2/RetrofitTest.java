/*
 * Drives the Retrofit client through a fake raw call factory instead of a network:
 * RecordingFactory records each Request and its serialized body and answers with a fixed code and
 * JSON body. The tests check how annotated interface methods become URLs, headers and form bodies,
 * how the Gson converter and the RxJava adapter turn an answer into a value or an HttpException,
 * and how a factory named by key comes from the factory table of RetrofitCallFactorySingleton.
 * That static table outlives a test, so it is cleared after each one.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.HttpException;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.INetFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {
    /**
     * A form POST with a path segment, a query and two fields, and a GET whose path starts with a
     * slash and so resolves against the host root rather than the /api/ base.
     */
    interface Api {
        @FormUrlEncoded
        @POST("order/{id}/pay")
        Call<Map<String, Object>> pay(@Path("id") String id, @Query("v") int version,
                @Field("amount") String amount, @Field("note") String note);

        @GET("/status")
        Observable<Map<String, Object>> status();
    }

    /** Answers each request with the given code and body, and keeps what it was sent. */
    static final class RecordingFactory implements RawCall.Factory {
        /**
         * requests and bodies grow together, one entry per executed call, so index 0 is the first
         * call in both.
         */
        final List<Request> requests = new ArrayList<>();
        final List<String> bodies = new ArrayList<>();
        final int code;
        final String answer;

        RecordingFactory(int code, String answer) {
            this.code = code;
            this.answer = answer;
        }

        @Override
        public RawCall newCall(final Request request) {
            return new RawCall() {
                @Override
                public RawResponse execute() throws java.io.IOException {
                    requests.add(request);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // A GET has no body, so its entry in bodies is an empty string.
                    if (request.body() != null) {
                        request.body().writeTo(out);
                    }
                    bodies.add(out.toString("UTF-8"));
                    // The same bytes back every response; source opens a fresh stream over them
                    // each time it is asked.
                    final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                    return new RawResponse.Builder().setUrl(request.url()).setCode(code)
                            .setBody(new ResponseBody() {
                                @Override
                                public String contentType() {
                                    return "application/json; charset=utf-8";
                                }

                                @Override
                                public long contentLength() {
                                    return bytes.length;
                                }

                                @Override
                                public InputStream source() {
                                    return new ByteArrayInputStream(bytes);
                                }
                            }).build();
                }

                @Override
                public void cancel() {
                }
            };
        }
    }

    /** The kernel's factories outlive a test in this JVM: later tests get a fresh table. */
    @After
    public void dropTheInstalledKernel() {
        RetrofitCallFactorySingleton.factories.clear();
    }

    @Test
    public void formPostGoesThroughInterceptorsAndConvertsJson() throws Exception {
        RecordingFactory factory = new RecordingFactory(200, "{\"paid\":true,\"orderId\":\"a b\"}");
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/api/").callFactory(factory)
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new Interceptor() {
                    @Override
                    public RawResponse intercept(Chain chain) throws java.io.IOException {
                        // Adds the token header to a copy of the request and passes it on; the
                        // recorded request carries the header, so the interceptor runs before the
                        // call factory sees the request.
                        return chain.proceed(chain.request().newBuilder().addHeader("token", "t1").build());
                    }
                }).build().create(Api.class);

        // Id a b becomes a%20b in the path, version 2 becomes the query v=2, and note x&y is
        // form-encoded as x%26y so its ampersand cannot split the fields.
        Response<Map<String, Object>> response = api.pay("a b", 2, "12.5", "x&y").execute();

        assertTrue(response.isSuccessful());
        assertEquals(Boolean.TRUE, response.body().get("paid"));
        Request sent = factory.requests.get(0);
        assertEquals("POST", sent.method());
        assertEquals("http://127.0.0.1:1/api/order/a%20b/pay?v=2", sent.url());
        assertEquals("t1", sent.header("token"));
        assertEquals("application/x-www-form-urlencoded", sent.body().contentType());
        assertEquals("amount=12.5&note=x%26y", factory.bodies.get(0));
    }

    @Test
    public void callFactoryKeyTakesTheFactoryThatTheInstalledKernelMakes() throws Exception {
        final RecordingFactory factory = new RecordingFactory(200, "{\"paid\":false}");
        final List<String> keys = new ArrayList<>();
        // Cleared again here so only the INetFactory installed below can answer the key.
        RetrofitCallFactorySingleton.factories.clear();
        // This INetFactory records each key it is asked for and returns the recording factory for
        // any key.
        RetrofitCallFactorySingleton.a(RuntimeEnvironment.getApplication(), new INetFactory() {
            @Override
            public RawCall.Factory a(String key) {
                keys.add(key);
                return factory;
            }
        }, null);

        // A key string instead of a factory: the assertions below show the key reaching the
        // installed INetFactory once and its factory executing the one call.
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/api/").callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);

        assertEquals(Boolean.FALSE, api.pay("1", 1, "1", "").execute().body().get("paid"));
        assertEquals("[oknv]", keys.toString());
        assertEquals(1, factory.requests.size());
    }

    @Test
    public void errorCodeKeepsErrorBodyAndFailsObservable() throws Exception {
        // The 500 answer keeps its raw text as the error body, as the last assertions show.
        RecordingFactory factory = new RecordingFactory(500, "{\"error\":\"down\"}");
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/api/").callFactory(factory)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        TestSubscriber<Map<String, Object>> subscriber = new TestSubscriber<>();
        // With the RxJava adapter, subscribing runs the call, and the non-2xx code arrives as an
        // HttpException in onError instead of a value.
        retrofit.create(Api.class).status().subscribe(subscriber);

        subscriber.assertError(HttpException.class);
        HttpException error = (HttpException) subscriber.getOnErrorEvents().get(0);
        assertEquals(500, error.code());
        assertFalse(error.response().isSuccessful());
        assertEquals("{\"error\":\"down\"}", error.response().errorBody().string());
        // The leading slash of /status replaces the /api/ path of the base URL.
        assertEquals("http://127.0.0.1:1/status", factory.requests.get(0).url());
    }
}
