/* Stand-in for the retrofit fork's HttpException (not served): the error that an adapted call raises for a non-2xx response. */
package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

public class HttpException extends RuntimeException {
    private final int code;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public Response<?> response() {
        return response;
    }
}
