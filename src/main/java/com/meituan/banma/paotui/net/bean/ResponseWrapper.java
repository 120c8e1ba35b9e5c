package com.meituan.banma.paotui.net.bean;

/** The app API's reply envelope: code 0 is success, msg the server's message, data the payload. */
public class ResponseWrapper<T> {
    public int code;
    public String msg;
    public T data;
}
