/*
 * Unchecked exception type whose four constructors only forward an optional message and cause to
 * RuntimeException.
 */
package com.meituan.mtmap.mtsdk.core.egl;

public class EGLConfigException extends RuntimeException {

    public EGLConfigException() {
    }

    public EGLConfigException(String message) {
        super(message);
    }

    public EGLConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    public EGLConfigException(Throwable cause) {
        super(cause);
    }
}
