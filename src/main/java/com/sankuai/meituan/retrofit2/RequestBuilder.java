/*
 * Gathers one service call's method, URL parts, query, headers and body, filled in step by step
 * and then turned into a Request by build. The URL comes from resolving the relative URL against
 * the base and then appending the collected query. When no body is set directly, build uses the
 * form or multipart builder that the constructor chose, and form encoding wins when both flags are
 * true.
 */
package com.sankuai.meituan.retrofit2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Collects what a service method's annotations and arguments give into one Request.
 */
final class RequestBuilder {
    private final String method;
    private final String baseUrl;
    private String relativeUrl;
    private final StringBuilder query = new StringBuilder();
    private final Headers.Builder headers = new Headers.Builder();
    private RequestBody body;
    private FormBody.Builder formBuilder;
    private MultipartBody.Builder multipartBuilder;
    private CacheOrigin.Builder originBuilder;

    RequestBuilder(String method, String baseUrl, String relativeUrl, Headers headers,
            boolean isFormEncoded, boolean isMultipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        if (headers != null) {
            this.headers.addAll(headers.toList());
        }
        if (isFormEncoded) {
            formBuilder = new FormBody.Builder();
        } else if (isMultipart) {
            multipartBuilder = new MultipartBody.Builder();
        }
    }

    void setRelativeUrl(Object relativeUrl) {
        this.relativeUrl = String.valueOf(relativeUrl);
    }

    void addHeader(String name, String value) {
        headers.add(name, value);
    }

    /**
     * A relative URL must be set before this is called; every "{name}" in it is replaced.
     */
    void addPathParam(String name, String value, boolean encoded) {
        if (relativeUrl == null) {
            throw new AssertionError();
        }
        // URLEncoder writes a space as '+', which in a path is a literal plus, so it is changed to
        // "%20": "a b" becomes "a%20b".
        relativeUrl = relativeUrl.replace("{" + name + "}", encoded ? value : encode(value).replace("+", "%20"));
    }

    void addQueryParam(String name, String value, boolean encoded) {
        // Query values keep URLEncoder's '+' for a space; a null value gives "name=" with nothing
        // after the equals sign.
        query.append(query.length() == 0 ? "" : "&")
                .append(encoded ? name : encode(name)).append('=')
                .append(value == null ? "" : encoded ? value : encode(value));
    }

    void addFormField(String name, String value, boolean encoded) {
        if (encoded) {
            formBuilder.addEncoded(name, value);
        } else {
            formBuilder.add(name, value);
        }
    }

    void addPart(Headers headers, RequestBody body) {
        multipartBuilder.addPart(headers, body);
    }

    void addRawPart(MultipartBody.Part part) {
        multipartBuilder.addPart(part);
    }

    void setBody(RequestBody body) {
        this.body = body;
    }

    void setCacheOrigin(CacheOrigin.Builder originBuilder) {
        this.originBuilder = originBuilder;
    }

    Request build() {
        String url = resolve(baseUrl, relativeUrl);
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        RequestBody requestBody = body;
        // A body set through setBody takes the place of any form fields or parts; with neither,
        // the request has no body.
        if (requestBody == null) {
            if (formBuilder != null) {
                requestBody = formBuilder.build();
            } else if (multipartBuilder != null) {
                // MultipartBody.Builder.build throws when no part was added, so a multipart method
                // given no parts fails here.
                requestBody = multipartBuilder.build();
            }
        }
        Request.Builder builder = new Request.Builder().url(url).method(method).body(requestBody)
                .headers(headers.build().toList());
        if (originBuilder != null) {
            builder.origin(originBuilder.build());
        }
        return builder.build();
    }

    /** A full URL stays as it is; a path starting with / replaces the base's path. */
    static String resolve(String baseUrl, String relativeUrl) {
        if (relativeUrl == null || relativeUrl.isEmpty()) {
            return baseUrl;
        }
        if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
            return relativeUrl;
        }
        if (baseUrl == null) {
            throw new IllegalStateException("No base URL for relative URL " + relativeUrl);
        }
        if (relativeUrl.startsWith("/")) {
            int end = baseUrl.indexOf('/', baseUrl.indexOf("://") + 3);
            return (end < 0 ? baseUrl : baseUrl.substring(0, end)) + relativeUrl;
        }
        int hostEnd = baseUrl.indexOf('/', baseUrl.indexOf("://") + 3);
        if (hostEnd < 0) {
            return baseUrl + "/" + relativeUrl;
        }
        return baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1) + relativeUrl;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
