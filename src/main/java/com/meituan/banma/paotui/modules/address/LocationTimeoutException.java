/*
 * An unchecked wrapper that carries an underlying failure as its cause.
 */
package com.meituan.banma.paotui.modules.address;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationTimeoutException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocationTimeoutException(Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, this, changeQuickRedirect, 11950094)) {
            PatchProxy.accessDispatch(new Object[]{cause}, this, changeQuickRedirect, 11950094);
        } else {
            // The cause is set through initCause after the no-argument super constructor, so
            // getMessage returns null rather than the cause's text that
            // RuntimeException(Throwable) would give.
            initCause(cause);
        }
    }
}
