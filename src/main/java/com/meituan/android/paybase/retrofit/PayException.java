package com.meituan.android.paybase.retrofit;

import java.io.IOException;

/**
 * An error answer of the pay server: its numeric code, the message to show, the level that
 * decides how it is shown, and the code as text for the user.
 */
public class PayException extends IOException {
    private final int code;
    private final int level;
    private final String errorCodeStr;
    private final String extra;

    public PayException(int code, String message, int level, String errorCodeStr) {
        this(code, message, level, errorCodeStr, null);
    }

    public PayException(int code, String message, int level, String errorCodeStr, String extra) {
        super(message);
        this.code = code;
        this.level = level;
        this.errorCodeStr = errorCodeStr;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public String getExtra() {
        return extra;
    }
}
