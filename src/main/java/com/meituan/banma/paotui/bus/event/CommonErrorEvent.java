/*
 * Wraps an existing NetError in the distinct SystemError type, so this kind of error can be told
 * apart from other NetError values by its class.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.banma.paotui.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonErrorEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class SystemError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SystemError(NetError netError) {
            super(netError);
            Object[] objArr = {netError};
            ChangeQuickRedirect changeQuickRedirect = SystemError.changeQuickRedirect;
            // super(netError) has already run before this check, so it runs even when
            // accessDispatch is called; nothing follows the dispatch, so no return is needed.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2067613)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2067613);
            }
        }
    }
}
