/*
 * Adapts a DeleteAddressService into a SuccessCallBacks: the service is held in arg$1, and each
 * result passed to onSuccess is cast to Result and handed, with that service, to the static
 * DeleteAddressService.deliverResult. The factory and onSuccess both first ask PatchProxy whether
 * it takes the call over.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteAddressService$$Lambda$1 implements SuccessCallBacks {
    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DeleteAddressService arg$1;

    public DeleteAddressService$$Lambda$1(DeleteAddressService deleteAddressService) {
        this.arg$1 = deleteAddressService;
    }

    public static SuccessCallBacks create(DeleteAddressService deleteAddressService) {
        // When PatchProxy reports support for this static call, the dispatched object is returned
        // in place of a new instance.
        if (PatchProxy.isSupport(new Object[]{deleteAddressService}, null, changeQuickRedirect, true, "f2fffd842d7677129db913f3ea78f60c", 4611686018427387904L, new Class[]{DeleteAddressService.class}, SuccessCallBacks.class)) {
            return (SuccessCallBacks) PatchProxy.accessDispatch(new Object[]{deleteAddressService}, null, changeQuickRedirect, true, "f2fffd842d7677129db913f3ea78f60c", new Class[]{DeleteAddressService.class}, SuccessCallBacks.class);
        }
        return new DeleteAddressService$$Lambda$1(deleteAddressService);
    }

    @Override
    public void onSuccess(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "c9cd0d33d8e0fdcade0d2f6d54a115bf", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "c9cd0d33d8e0fdcade0d2f6d54a115bf", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast throws ClassCastException if the delivered object is not a Result, while a
            // null result passes through the cast unchanged.
            DeleteAddressService.deliverResult(this.arg$1, (Result) result);
        }
    }
}
