package com.meituan.ssologin.entity.response;

/** The IAM device service's answer: a status (200 success, 401 not signed in), its data or an error. */
public class DeviceBaseResponse<T> {
    public int status;
    public T data;
    public IamBaseResponse.Error error;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public IamBaseResponse.Error getError() {
        return error;
    }
}
