/*
 * Defines another checked IOException subtype with the standard four constructors, giving callers
 * a distinct type to catch. The message and cause travel to IOException through super before any
 * other step. After that, every constructor that takes arguments offers its arguments to
 * PatchProxy and returns at once if isSupport accepts.
 */
package com.meituan.dio.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class NonDioFileException extends IOException {
    /**
     * Static; all constructors that take arguments read it when they run, not when the class is
     * loaded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain constructor: null message and cause, no dispatch check.
     */
    public NonDioFileException() {
    }

    public NonDioFileException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7fd8ad7ab3961959b2c0a8b88a232585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7fd8ad7ab3961959b2c0a8b88a232585");
            return;
        }
    }

    public NonDioFileException(String message, Throwable cause) {
        super(message, cause);
        Object[] params = {message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "06d18c9b76c2c2f889c186d970cc69de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "06d18c9b76c2c2f889c186d970cc69de");
            return;
        }
    }

    public NonDioFileException(Throwable cause) {
        // Cause is recorded by IOException first, so getCause() returns it whatever the check
        // decides.
        super(cause);
        Object[] params = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b396277391a564bdfbd6897319994faf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b396277391a564bdfbd6897319994faf");
            return;
        }
    }

}
