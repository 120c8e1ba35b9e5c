/*
 * Wraps an ADTestService as a SuccessCallBacks, so a successful result given to onSuccess is cast
 * to YodaResult and passed to the service's private handleYodaResult through its static access
 * method. ADTestService.execute builds one with create and sets it as the success callback of the
 * loader that fetches page data.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ADTestService$$Lambda$1 implements SuccessCallBacks {
    /**
     * Patch hook checked by every method here: when PatchProxy.isSupport reports a patch for the
     * method, PatchProxy.accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private final ADTestService service;

    public ADTestService$$Lambda$1(ADTestService service) {
        this.service = service;
    }

    public static SuccessCallBacks create(ADTestService service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, quickRedirect, true, "8c48dde8900295f33c509e326655d07e", 4611686018427387904L, new Class[]{ADTestService.class}, SuccessCallBacks.class)) {
            return (SuccessCallBacks) PatchProxy.accessDispatch(new Object[]{service}, null, quickRedirect, true, "8c48dde8900295f33c509e326655d07e", new Class[]{ADTestService.class}, SuccessCallBacks.class);
        }
        return new ADTestService$$Lambda$1(service);
    }

    @Override
    public void onSuccess(Object yodaResult) {
        if (PatchProxy.isSupport(new Object[]{yodaResult}, this, quickRedirect, false, "4d2c5cc6b20a2ed45b98bf913359ad0e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{yodaResult}, this, quickRedirect, false, "4d2c5cc6b20a2ed45b98bf913359ad0e", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast expects the loader to deliver a YodaResult. A null passes through
            // unchanged, and any other type throws ClassCastException.
            ADTestService.accessHandleYodaResult(this.service, (YodaResult) yodaResult);
        }
    }
}
