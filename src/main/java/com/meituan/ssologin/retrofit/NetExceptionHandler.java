/*
 * Maps any throwable from a request to a ResponseException whose message is a fixed text for the
 * user, picked by the throwable's type; RxHelper applies it to each failure before the main thread
 * sees it.
 */
package com.meituan.ssologin.retrofit;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/** Turns a request's failure into the message that the SSO screens show. */
public class NetExceptionHandler {
    public static ResponseException handleException(Throwable e) {
        // An exception that is already mapped passes through unchanged, so mapping twice keeps the
        // first message.
        if (e instanceof ResponseException) {
            return (ResponseException) e;
        }
        String message;
        // Order matters: timeout, connect and unknown-host errors are IOExceptions, so they have
        // to be tested before the IOException branch or they would get its general text. Example:
        // an HTTP 502 answer gives the network-error text with (502) in it.
        if (e instanceof HttpException) {
            message = "网络错误(" + ((HttpException) e).code() + ")，请重试";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络已断开，请连接后重试";
        } else if (e instanceof JsonParseException) {
            message = "数据解析错误，请重试";
        } else if (e instanceof IOException) {
            message = "网络异常，请重试";
        } else {
            message = "可能遇到了未知的错误，请重试";
        }
        return new ResponseException(e, message);
    }

    public static class ResponseException extends Exception {
        private final String customMessage;

        public ResponseException(Throwable cause, String customMessage) {
            // The custom text is also the exception's message, and the original throwable stays as
            // its cause.
            super(customMessage, cause);
            this.customMessage = customMessage;
        }

        public String getCustomMessage() {
            return customMessage;
        }
    }
}
