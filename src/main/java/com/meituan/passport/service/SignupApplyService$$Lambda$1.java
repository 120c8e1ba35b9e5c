/*
 * Wraps a SignupApplyService as a FailedCallbacks so that a failure handler can route an
 * ApiException back to it. onFailed forwards the exception and the isApiError flag to the static
 * SignupApplyService.handleFailure, which calls the service's showAlreadyRegistered and returns
 * its boolean unchanged. SignupApplyService.start gives this object to a CallbackExceptionHandler
 * created with code 101066.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SignupApplyService$$Lambda$1 implements FailedCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SignupApplyService arg$1;

    public SignupApplyService$$Lambda$1(SignupApplyService signupApplyService) {
        this.arg$1 = signupApplyService;
    }

    public static FailedCallbacks create(SignupApplyService signupApplyService) {
        // A patched dispatch returns its own FailedCallbacks in place of a new instance.
        if (PatchProxy.isSupport(new Object[]{signupApplyService}, null, changeQuickRedirect, true, "69190454fbb37bda8f45ce34b3948294", 4611686018427387904L, new Class[]{SignupApplyService.class}, FailedCallbacks.class)) {
            return (FailedCallbacks) PatchProxy.accessDispatch(new Object[]{signupApplyService}, null, changeQuickRedirect, true, "69190454fbb37bda8f45ce34b3948294", new Class[]{SignupApplyService.class}, FailedCallbacks.class);
        }
        return new SignupApplyService$$Lambda$1(signupApplyService);
    }

    @Override
    public boolean onFailed(ApiException apiException, boolean isApiError) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, only for the PatchProxy
        // argument array, and a patched result is unboxed from Boolean.
        if (PatchProxy.isSupport(new Object[]{apiException, new Byte(isApiError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b568ddcc8a3991d910f878cd04589899", 4611686018427387904L, new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException, new Byte(isApiError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b568ddcc8a3991d910f878cd04589899", new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Gets false after the already-registered dialog has been shown, and true when the service
        // has no activity and nothing is shown.
        return SignupApplyService.handleFailure(this.arg$1, apiException, isApiError);
    }
}
