package com.meituan.banma.paotui.net.legworkc.response;

/** The C-side API's reply envelope, as Gson reads it: code 0 is success, msg, data the payload. */
public class LegworkCBaseEntity<T> {
    public int code;
    public String msg;
    public T data;
}
