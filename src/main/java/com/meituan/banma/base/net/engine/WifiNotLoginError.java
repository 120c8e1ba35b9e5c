/*
 * A Volley error type offering the same three constructor forms as VolleyError. Each form passes
 * its argument to the parent, and the class adds no state of its own.
 */
package com.meituan.banma.base.net.engine;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiNotLoginError extends VolleyError {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The parent constructor runs before the patch check, so a dispatched replacement acts on an
     * object that already holds the response.
     */
    public WifiNotLoginError(NetworkResponse networkResponse) {
        super(networkResponse);
        Object[] objArr = {networkResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6334034)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6334034);
        }
    }

    public WifiNotLoginError(Throwable throwable) {
        super(throwable);
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6371353)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6371353);
        }
    }

    /**
     * Uses the parent's no-argument constructor and has no patch check.
     */
    public WifiNotLoginError() {
    }
}
