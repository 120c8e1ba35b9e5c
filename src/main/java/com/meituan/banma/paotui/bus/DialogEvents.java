/*
 * Holds a dialog-dismissal payload: OnDismissEvent keeps one int reason, which its constructor
 * sets unless a patch redirect takes over the call.
 */
package com.meituan.banma.paotui.bus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogEvents {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class OnDismissEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int reason;

        /**
         * When PatchProxy reports support for this constructor, the dispatched code runs instead
         * and the early return leaves reason at 0.
         */
        public OnDismissEvent(int reason) {
            Object[] objArr = {Integer.valueOf(reason)};
            ChangeQuickRedirect changeQuickRedirect = OnDismissEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4254402)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4254402);
                return;
            }
            this.reason = reason;
        }
    }
}
