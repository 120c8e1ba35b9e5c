/*
 * Defines a separate IOException subtype, so code can catch this failure apart from other I/O
 * errors while it still reaches plain IOException handlers. Its constructors mirror IOException's
 * four. Each one that takes arguments passes them to super before anything else, then gives
 * PatchProxy the chance to take the call.
 */
package com.meituan.dio.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class IllegalStreamException extends IOException {
    /**
     * Class-wide value, read afresh by each constructor that takes arguments and handed to
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Leaves message and cause null and does no PatchProxy check.
     */
    public IllegalStreamException() {
    }

    public IllegalStreamException(String message) {
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "26abd52f58baac04e421d02e8c720a7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "26abd52f58baac04e421d02e8c720a7c");
            return;
        }
    }

    public IllegalStreamException(String message, Throwable cause) {
        // Message and cause are already set on the exception before the dispatch check can return
        // early.
        super(message, cause);
        Object[] params = {message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "85b07fe8b0fa231df67ef34dc750740f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "85b07fe8b0fa231df67ef34dc750740f");
            // Nothing follows the check, so returning early changes nothing already stored by
            // super.
            return;
        }
    }

    public IllegalStreamException(Throwable cause) {
        super(cause);
        Object[] params = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "261fbca66d5e9710ebb1949994883e1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "261fbca66d5e9710ebb1949994883e1c");
            return;
        }
    }

}
