package com.dianping.titans.offline;

/** A failed offline update, with the code that the container reports for it. */
public class OfflineException extends Exception {
    public final int code;

    public OfflineException(int code, String message) {
        super(message);
        this.code = code;
    }
}
