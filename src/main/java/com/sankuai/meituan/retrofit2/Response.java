/*
 * Wraps a RawResponse together with either a converted body or an error body; url, code, message
 * and headers are read straight from the raw response.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * The answer of a call: the raw HTTP response and, for a 2xx code, the converted body; for
 * another code, the unconverted error body.
 */
public final class Response<T> {
    private final RawResponse rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(RawResponse rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * No status code check is made here, and the error body stays null.
     */
    public static <T> Response<T> success(T body, RawResponse rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, RawResponse rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        // Any code from 200 to 299 is refused, so an error Response never reports isSuccessful as
        // true, and its converted body stays null.
        if (rawResponse.code() >= 200 && rawResponse.code() < 300) {
            throw new IllegalArgumentException("rawResponse should not be successful response");
        }
        return new Response<>(rawResponse, null, body);
    }

    public RawResponse raw() {
        return rawResponse;
    }

    public String url() {
        return rawResponse.url();
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.reason();
    }

    public List<Header> headers() {
        return rawResponse.headers();
    }

    public boolean isSuccessful() {
        return code() >= 200 && code() < 300;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.code() + " " + rawResponse.url();
    }
}
