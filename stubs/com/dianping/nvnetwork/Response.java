/* Stand-in for the NV network SDK's response (not served): status code, headers, body bytes, or the error. */
package com.dianping.nvnetwork;

import java.util.HashMap;

public final class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;

    Response(int statusCode, HashMap<String, String> headers, byte[] result, Object error) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.result = result;
        this.error = error;
    }

    public int statusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Object error() {
        return error;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }
}
