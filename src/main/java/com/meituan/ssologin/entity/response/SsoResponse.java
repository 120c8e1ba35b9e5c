package com.meituan.ssologin.entity.response;

/** The SSO login service's answer: its code (200 success), message and data. */
public class SsoResponse<D> {
    public int code;
    public String msg;
    public D data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public D getData() {
        return data;
    }
}
