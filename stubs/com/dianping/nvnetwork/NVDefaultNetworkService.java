/* Stand-in for the NV network SDK's default service (not served; no long-connection tunnel here): passes each request
   through the reactive interceptors in the order they were added, then sends it over plain HTTP with
   java.net.HttpURLConnection; response header names come in their usual form (Content-Type). A failure gives a response whose error is the exception, with status -1. */
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class NVDefaultNetworkService implements NVNetworkService {
    private final List<RxInterceptor> interceptors;

    private NVDefaultNetworkService(List<RxInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Observable<Response> exec(Request request) {
        return proceed(0, request);
    }

    private Observable<Response> proceed(final int index, final Request request) {
        if (index == interceptors.size()) {
            return Observable.fromCallable(() -> send(request));
        }
        return interceptors.get(index).intercept(new RxInterceptor.RxChain() {
            @Override
            public Request a() {
                return request;
            }

            @Override
            public Observable<Response> a(Request next) {
                return proceed(index + 1, next);
            }
        });
    }

    @Override
    public Response execSync(Request request) {
        try {
            return exec(request).toBlocking().single();
        } catch (RuntimeException e) {
            return new Response(-1, new HashMap<String, String>(), null, e.getCause() != null ? e.getCause() : e);
        }
    }

    private Response send(Request request) {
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
                    headers.put(canonical(entry.getKey()), entry.getValue().get(0));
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

    /** Header names in their usual form, e.g. "content-encoding" as "Content-Encoding". */
    private static String canonical(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        boolean upper = true;
        for (char c : name.toCharArray()) {
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-';
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    public static final class Builder {
        private final List<RxInterceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addRxInterceptor(RxInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder enableMock(boolean enable) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(new ArrayList<>(interceptors));
        }
    }
}
