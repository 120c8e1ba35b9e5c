package com.meituan.banma.base.common.utils;

/**
 * A JSON value that could not be read or written; UtilExceptionHandler.report hands it to the
 * app's listener before the caller throws it.
 */
public class BmJsonException extends RuntimeException {
    public BmJsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
