/*
 * Returns the shared event bus by delegating to the common module's BusProvider.getBus. A
 * registered replacement hook may supply the Bus instead.
 */
package com.meituan.banma.paotui.bus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Bus;

public class BusProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BusProvider() {
    }

    public static Bus getBus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9a17a4fb9ca04dbdb61a26a4f618ed4c", 4611686018427387904L) ? (Bus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9a17a4fb9ca04dbdb61a26a4f618ed4c") : com.meituan.banma.errand.common.bus.BusProvider.getBus();
    }
}
