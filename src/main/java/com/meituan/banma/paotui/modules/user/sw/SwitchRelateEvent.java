/*
 * Groups two small event types, Error and NeedReLogin, each holding one int code given to its
 * constructor. The outer class holds nothing besides its patch hook.
 */
package com.meituan.banma.paotui.modules.user.sw;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchRelateEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Error {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;

        public Error(int status) {
            // The int is boxed so it fits the Object array passed to PatchProxy. When the call is
            // dispatched, code stays at its default of 0.
            Object[] objArr = {new Integer(status)};
            ChangeQuickRedirect changeQuickRedirect = Error.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9795412)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9795412);
            } else {
                this.code = status;
            }
        }
    }

    public static class NeedReLogin {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;

        public NeedReLogin(int code) {
            // Same guard as Error's constructor: code stays 0 if PatchProxy takes the call.
            Object[] objArr = {new Integer(code)};
            ChangeQuickRedirect changeQuickRedirect = NeedReLogin.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15850165)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15850165);
            } else {
                this.code = code;
            }
        }
    }
}
