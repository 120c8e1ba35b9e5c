/*
 * The generic holder Gson fills for every IEpassportBaseApi call, with T as the type of data.
 * isSuccess, getStatusCode and getStatusMessage guard against a null status, so none of them
 * throws when the key is missing.
 */
package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/**
 * Envelope of the account server's answers: {"status": {"code", "message"}, "data": ...}.
 * A status code of 0 is success.
 */
public class EPassportApiResponse<T> implements Serializable {
    private Status status;
    private T data;

    public EPassportApiResponse() {
    }

    public EPassportApiResponse(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // A missing status counts as a failure.
        return status != null && status.getCode() == 0;
    }

    public int getStatusCode() {
        // Returns -1 when status is missing, which a comparison with 0 treats as failure.
        return status == null ? -1 : status.getCode();
    }

    /** The server's message, or defaultMsg when it sent none. */
    public String getStatusMessage(String defaultMsg) {
        // For example, status {code 1, message ""} with defaultMsg "failed" returns "failed".
        if (status == null || status.getMessage() == null || status.getMessage().isEmpty()) {
            return defaultMsg;
        }
        return status.getMessage();
    }

    public static class Status implements Serializable {
        private int code;
        private String message;

        public Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
