/*
 * Defines two network-error types inside an otherwise empty holder class, both extending NetError.
 * One wraps an existing NetError and the other is built from a code and a message. Each
 * constructor calls the NetError constructor first and only then offers the call to PatchProxy, so
 * a patch redirect can add logic but can never skip the superclass setup.
 */
package com.meituan.banma.paotui.push.events;

import com.meituan.banma.paotui.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class GetSwitchListError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The redirect check gets the wrapped error as its only argument; with no redirect, the
         * constructor does nothing beyond super.
         */
        public GetSwitchListError(NetError netError) {
            super(netError);
            Object[] objArr = {netError};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26712c3e31464ec5dc575ba4fd26f580", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26712c3e31464ec5dc575ba4fd26f580");
            }
        }
    }

    public static class SwitchTurnNetError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SwitchTurnNetError(int code, String msg) {
            super(code, msg);
            // The code is boxed so that both arguments fit the Object array handed to PatchProxy.
            Object[] objArr = {Integer.valueOf(code), msg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8263769c84f6a12a1f1662174fc58032", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8263769c84f6a12a1f1662174fc58032");
            }
        }
    }
}
