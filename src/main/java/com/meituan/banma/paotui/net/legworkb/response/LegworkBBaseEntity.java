package com.meituan.banma.paotui.net.legworkb.response;

/**
 * The B-side API's reply envelope: code 0 is success, msg the server's message, data the payload
 * (jsonData keeps its raw JSON text). LegworkBBaseEntityTypeAdapter reads and writes it.
 */
public class LegworkBBaseEntity<T> {
    public int code;
    public String message;
    public T data;
    public String jsonData;
}
