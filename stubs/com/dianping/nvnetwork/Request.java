/* Stand-in for the NV network SDK's request (not served): URL, method, headers, body and timeout. */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Request {
    final String url;
    final String method;
    final HashMap<String, String> headers;
    final InputStream input;
    final int timeout;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        input = builder.input;
        timeout = builder.timeout;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public Builder newBuilder() {
        return new Builder().url(url).method(method).headers(headers).input(input).timeout(timeout);
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private HashMap<String, String> headers = new HashMap<>();
        private InputStream input;
        private int timeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder defaultCacheType(CacheType type) {
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            return this;
        }

        public Builder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder isPostFailOver(boolean failOver) {
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
