package com.meituan.ssologin.entity.response;

/** The IAM service's answer: a status (1 success) or an error. */
public class IamBaseResponse {
    public int status;
    public Error error;

    public int getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
