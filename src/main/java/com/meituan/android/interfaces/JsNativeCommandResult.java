/*
 * Mutable holder for a command's outcome: an int code, a message string, a data payload and an
 * extra payload, exposed through getters and setters over single-letter fields.
 */
package com.meituan.android.interfaces;

public class JsNativeCommandResult {

    // 字段名即序列化后JSON中的键名
    int a;
    String b;
    /**
     * Data and extra are untyped, so consumers check their runtime type with instanceof before
     * using them.
     */
    Object c;
    Object d;

    public int getCode() {
        return a;
    }

    public void setCode(int code) {
        this.a = code;
    }

    public String getMessage() {
        return b;
    }

    public void setMessage(String message) {
        this.b = message;
    }

    public Object getData() {
        return c;
    }

    public void setData(Object data) {
        this.c = data;
    }

    public Object getExtra() {
        return d;
    }

    public void setExtra(Object extra) {
        this.d = extra;
    }
}
