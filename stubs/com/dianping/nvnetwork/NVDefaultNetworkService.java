/* Stand-in for the NV network SDK's default service (not served; no long-connection tunnel here): sends each request over
   plain HTTP with java.net.HttpURLConnection. A failure gives a response whose error is the exception, with status -1. */
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NVDefaultNetworkService implements NVNetworkService {
    private NVDefaultNetworkService() {
    }

    @Override
    public Response execSync(Request request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(request.method);
            if (request.timeout > 0) {
                conn.setConnectTimeout(request.timeout);
                conn.setReadTimeout(request.timeout);
            }
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.input != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    copy(request.input, out);
                }
            }
            int code = conn.getResponseCode();
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    copy(stream, body);
                }
            }
            return new Response(code, headers, body.toByteArray(), null);
        } catch (IOException e) {
            return new Response(-1, new HashMap<String, String>(), null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder enableMock(boolean enable) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService();
        }
    }
}
