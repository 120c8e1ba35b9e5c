/*
 * Holds an immutable HTTP request made through Request.Builder: URL string, method, header list,
 * optional body and a CacheOrigin. The Builder starts at GET with no headers, and build refuses a
 * missing URL. newBuilder copies every field back into a Builder so that a changed request can be
 * made from an existing one.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP request: URL, method, headers, an optional body and the cache origin its call asked for.
 */
public final class Request {
    private final String url;
    private final String method;
    private final List<Header> headers;
    private final RequestBody body;
    private final CacheOrigin origin;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The header list is taken from the Builder at this moment, so later changes to the
        // Builder do not reach this request.
        this.headers = Collections.unmodifiableList(builder.headers.build().toList());
        this.body = builder.body;
        this.origin = builder.origin;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The last value of this header, or null. */
    public String header(String name) {
        // A Headers view is built on each call; when several headers share a name, the last one
        // wins, matching names without case.
        return Headers.of(headers).get(name);
    }

    public RequestBody body() {
        return body;
    }

    public CacheOrigin origin() {
        return origin;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }

    public static final class Builder {
        String url;
        String method = "GET";
        Headers.Builder headers = new Headers.Builder();
        RequestBody body;
        CacheOrigin origin;

        public Builder() {
        }

        Builder(Request request) {
            url = request.url;
            method = request.method;
            // The headers are copied into the new Builder, so edits to it never reach the request
            // it came from; the body and origin objects are shared.
            headers.addAll(new ArrayList<>(request.headers));
            body = request.body;
            origin = request.origin;
        }

        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder get() {
            // A GET carries no body here, so any body set before is cleared.
            return method("GET").body(null);
        }

        public Builder post(RequestBody body) {
            return method("POST").body(body);
        }

        public Builder headers(List<Header> headers) {
            // Replaces every header added so far, unlike addHeader, which appends, and header,
            // which replaces only those of one name.
            this.headers = new Headers.Builder().addAll(headers);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        /** Sets the header to this one value, replacing the ones of the same name. */
        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Builder origin(CacheOrigin origin) {
            this.origin = origin;
            return this;
        }

        public Request build() {
            // The URL is the only field build insists on; the method defaults to GET, and body and
            // origin may stay null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
