/*
 * Declares a checked IOException subtype with the four usual constructors, so callers can catch
 * this condition on its own or through ordinary IOException handlers. Each constructor that takes
 * arguments first hands them to IOException. It then offers the call to PatchProxy and returns
 * early when PatchProxy.isSupport accepts it.
 */
package com.meituan.dio.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class IllegalDataException extends IOException {
    /**
     * Static and shared by all instances; each constructor that takes arguments passes its current
     * value to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only constructor without a PatchProxy check; message and cause stay null.
     */
    public IllegalDataException() {
    }

    public IllegalDataException(String message) {
        // Java requires super to run first, so the message is stored even when the call is
        // dispatched.
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ddefa43be2fd026d33f71eb0b5bcd3a1", 4611686018427387904L)) {
            // When isSupport accepts, accessDispatch takes the call and the return skips the rest
            // of the body.
            PatchProxy.accessDispatch(params, this, redirect, false, "ddefa43be2fd026d33f71eb0b5bcd3a1");
            return;
        }
    }

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
        Object[] params = {message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f7f804bfd0f07cb58c556aedf811e130", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f7f804bfd0f07cb58c556aedf811e130");
            return;
        }
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
        Object[] params = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b24788191354daf573c02aef9eb75889", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b24788191354daf573c02aef9eb75889");
            return;
        }
    }

}
