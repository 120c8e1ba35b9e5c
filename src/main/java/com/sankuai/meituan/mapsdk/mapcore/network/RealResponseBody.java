/*
 * Response body built from a header set and an already open source; StatusInterceptor uses it for
 * the gzip-unpacked body. Its content type and length are read from the headers, never from the
 * stream.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class RealResponseBody extends ResponseBody {
    public Headers headers;
    public BufferedSource source;

    public RealResponseBody(Headers headers, BufferedSource source) {
        this.headers = headers;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        // A missing Content-Type header yields null.
        String contentType = headers.get("Content-Type");
        return contentType != null ? MediaType.parse(contentType) : null;
    }

    @Override
    public long contentLength() {
        return contentLengthFrom(this.headers);
    }

    private static long contentLengthFrom(Headers headers) {
        return parseContentLength(headers.get("Content-Length"));
    }

    /**
     * Returns the header as a long, or -1 when it is missing or not a number: "1024" gives 1024,
     * "abc" gives -1.
     */
    public static long parseContentLength(String contentLengthString) {
        if (contentLengthString == null) {
            return -1;
        } else {
            try {
                return Long.parseLong(contentLengthString);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
