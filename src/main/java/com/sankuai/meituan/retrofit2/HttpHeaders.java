/*
 * Decides whether a raw response has a body to read, from the request method, the status code and
 * the Content-Length and Transfer-Encoding headers.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

/**
 * Header rules shared by the call factories and interceptors.
 */
public final class HttpHeaders {
    private HttpHeaders() {
    }

    /** Whether a response to this request method carries a body (RFC 7230, 3.3.3). */
    public static boolean hasBody(String method, RawResponse response) {
        if ("HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        // Codes outside 1xx, other than 204 and 304, always count as having a body; only the
        // remaining codes go on to the header checks below.
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        long length = -1;
        String chunked = null;
        if (response.headers() != null) {
            Headers headers = Headers.of(response.headers());
            try {
                String value = headers.get("Content-Length");
                // An unparsable Content-Length is left at -1, as if absent; any parsed value, 0
                // included, counts as a body, so a 304 with "Content-Length: 0" returns true.
                length = value == null ? -1 : Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
            chunked = headers.get("Transfer-Encoding");
        }
        return length != -1 || "chunked".equalsIgnoreCase(chunked);
    }
}
