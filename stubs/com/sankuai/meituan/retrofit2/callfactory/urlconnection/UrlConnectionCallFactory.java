/* Stand-in for the retrofit fork's HttpURLConnection call factory (not served): sends each request with java.net.HttpURLConnection. */
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class UrlConnectionCallFactory implements RawCall.Factory {
    private final int connectTimeout;
    private final int readTimeout;

    private UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory(15000, 15000);
    }

    @Override
    public RawCall newCall(final Request request) {
        return new RawCall() {
            private volatile HttpURLConnection connection;

            @Override
            public RawResponse execute() throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
                connection = conn;
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(request.method());
                for (Header header : request.headers()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
                RequestBody body = request.body();
                if (body != null) {
                    conn.setDoOutput(true);
                    if (body.contentType() != null) {
                        conn.setRequestProperty("Content-Type", body.contentType());
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        body.writeTo(out);
                    }
                }
                int code = conn.getResponseCode();
                final InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                final String contentType = conn.getContentType();
                final long length = conn.getContentLengthLong();
                RawResponse.Builder builder = new RawResponse.Builder().setUrl(request.url()).setCode(code)
                        .setReason(conn.getResponseMessage());
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            builder.addHeader(entry.getKey(), value);
                        }
                    }
                }
                return builder.setBody(new ResponseBody() {
                    @Override
                    public String contentType() {
                        return contentType;
                    }

                    @Override
                    public long contentLength() {
                        return length;
                    }

                    @Override
                    public InputStream source() {
                        return in != null ? in : new ByteArrayInputStream(new byte[0]);
                    }
                }).build();
            }

            @Override
            public void cancel() {
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
    }
}
