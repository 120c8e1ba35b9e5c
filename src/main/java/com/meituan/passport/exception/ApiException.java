package com.meituan.passport.exception;

/**
 * An error answer of the passport server: its code (e.g. 101005 for a wrong password), its type,
 * the message to show, and the data that some codes carry as JSON text.
 */
public class ApiException extends RuntimeException {
    public final int code;
    public final String type;
    public String data;
    private String message;

    public ApiException(String message, int code, String type) {
        super(message);
        this.message = message;
        this.code = code;
        this.type = type;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void updateMessage(String message) {
        this.message = message;
    }
}
