/* Stand-in for the retrofit fork's OkHttp 3 call factory (not served): hands each request to the served OkHttp client. */
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

public final class OkHttp3CallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall newCall(final Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            okBody = new okhttp3.RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType() == null ? null : MediaType.parse(body.contentType());
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        } else if ("POST".equals(request.method())) {
            okBody = okhttp3.RequestBody.create(new byte[0], null);
        }
        final okhttp3.Call call = client.newCall(builder.method(request.method(), okBody).build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                final okhttp3.Response response = call.execute();
                RawResponse.Builder raw = new RawResponse.Builder().setUrl(response.request().url().toString())
                        .setCode(response.code()).setReason(response.message());
                for (int i = 0; i < response.headers().size(); i++) {
                    raw.addHeader(response.headers().name(i), response.headers().value(i));
                }
                final okhttp3.ResponseBody okResponseBody = response.body();
                if (okResponseBody != null) {
                    raw.setBody(new ResponseBody() {
                        @Override
                        public String contentType() {
                            MediaType type = okResponseBody.contentType();
                            return type == null ? null : type.toString();
                        }

                        @Override
                        public long contentLength() {
                            return okResponseBody.contentLength();
                        }

                        @Override
                        public InputStream source() {
                            return okResponseBody.byteStream();
                        }
                    });
                }
                return raw.build();
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
