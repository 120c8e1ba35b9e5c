package com.meituan.ssologin.entity.response;

/** The answer to removing a trusted device. */
public class DeleteDeviceResponse {
    public String msg;

    public String getMsg() {
        return msg;
    }
}
