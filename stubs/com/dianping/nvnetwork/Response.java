/* Stand-in for the NV network SDK's response (not served): status code, headers, body bytes, or the error. An
   interceptor may replace the status code with a business code for monitoring; httpCode() keeps the transport's. */
package com.dianping.nvnetwork;

import java.util.HashMap;

public final class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;
    private final int httpCode;

    Response(int statusCode, HashMap<String, String> headers, byte[] result, Object error) {
        this(statusCode, headers, result, error, statusCode);
    }

    private Response(int statusCode, HashMap<String, String> headers, byte[] result, Object error, int httpCode) {
        this.httpCode = httpCode;
        this.statusCode = statusCode;
        this.headers = headers;
        this.result = result;
        this.error = error;
    }

    public int statusCode() {
        return statusCode;
    }

    public int httpCode() {
        return httpCode;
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

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private int statusCode;
        private HashMap<String, String> headers;
        private byte[] result;
        private final Object error;
        private final int httpCode;

        Builder(Response response) {
            httpCode = response.httpCode;
            statusCode = response.statusCode;
            headers = response.headers;
            result = response.result;
            error = response.error;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Response build() {
            return new Response(statusCode, headers, result, error, httpCode);
        }
    }
}
