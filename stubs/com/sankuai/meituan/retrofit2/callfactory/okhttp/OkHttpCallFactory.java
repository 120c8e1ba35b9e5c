/* Stand-in for the retrofit fork's OkHttp 2 call factory (not served): hands each request to the served OkHttp 2 client. */
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;

public final class OkHttpCallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall newCall(final Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        final RequestBody body = request.body();
        com.squareup.okhttp.RequestBody okBody = null;
        if (body != null) {
            okBody = new com.squareup.okhttp.RequestBody() {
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
            okBody = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
        }
        final com.squareup.okhttp.Call call = client.newCall(builder.method(request.method(), okBody).build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                final com.squareup.okhttp.Response response = call.execute();
                RawResponse.Builder raw = new RawResponse.Builder().setUrl(response.request().urlString())
                        .setCode(response.code()).setReason(response.message());
                for (int i = 0; i < response.headers().size(); i++) {
                    raw.addHeader(response.headers().name(i), response.headers().value(i));
                }
                final com.squareup.okhttp.ResponseBody okResponseBody = response.body();
                if (okResponseBody != null) {
                    raw.setBody(new ResponseBody() {
                        @Override
                        public String contentType() {
                            MediaType type = okResponseBody.contentType();
                            return type == null ? null : type.toString();
                        }

                        @Override
                        public long contentLength() {
                            try {
                                return okResponseBody.contentLength();
                            } catch (IOException e) {
                                return -1;
                            }
                        }

                        @Override
                        public InputStream source() {
                            try {
                                return okResponseBody.byteStream();
                            } catch (IOException e) {
                                throw new IllegalStateException(e);
                            }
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
