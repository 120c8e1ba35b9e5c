/*
 * Deletes one address for the logged-in user and reports the outcome through the callbacks
 * inherited from NetWorkService. start reads the address id from params and the user token, builds
 * an exception chain and hands the request observable to PassportObservableLoader. On success the
 * loader calls DeleteAddressService$$Lambda$1, which comes back here through deliverResult and
 * notifySuccess. params must be set before start is called, because both start and notifySuccess
 * dereference params.param.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class DeleteAddressService extends NetWorkService<OneParam<Long>, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteAddressService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b332cfb2592289c9299e79011057ef6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b332cfb2592289c9299e79011057ef6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void start() {
        // If PatchProxy finds a registered redirect, that redirect runs in place of this method
        // and the return skips the request entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d0fb2f9253b62b0756724b0a83a1b71", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d0fb2f9253b62b0756724b0a83a1b71", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // With no activity, or with no logged-in user below, start returns without sending a
        // request and without calling any success or failure callback.
        if (activity != null) {
            UserCenter uc = UserCenter.getInstance(activity);
            if (uc != null && uc.isLogin()) {
                //网络请求返回错误，创建异常处理链
                ExceptionHandler exceptionHandler = (ExceptionHandler) Handler.HandlerBuilder.create()
                        .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                        .add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();
                // The request is made from the address id in params and the current user's token.
                // uc.getUser() is dereferenced here, so a logged-in UserCenter must hold a user.
                Observable<Result> observable = NetUtils.getAddressApi().deleteAddress(params.param.getValue(), uc.getUser().token);
                // Success goes through the lambda to notifySuccess, not straight to
                // getSuccessCallBacks(), so listeners receive the id rather than the Result.
                PassportObservableLoader.create().setExceptionHandler(exceptionHandler).setFragmentManager(activity.getSupportFragmentManager())
                        .setObservable(observable).setSuccessCallBacks(DeleteAddressService$$Lambda$1.create(this)).load();
            }
        }
    }

    /**
     * The Result argument is not read. Listeners get the id that was sent, read again from params
     * at callback time. A null success callback makes this a no-op.
     */
    private void notifySuccess(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b623e5d7d80c0d8cf923f06e53ee2d3a", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b623e5d7d80c0d8cf923f06e53ee2d3a", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        SuccessCallBacks callBacks = getSuccessCallBacks();
        if (callBacks != null) {
            callBacks.onSuccess(params.param.getValue());
        }
    }

    /**
     * Static entry point so that DeleteAddressService$$Lambda$1, a separate class, can reach the
     * private notifySuccess.
     */
    public static void deliverResult(DeleteAddressService service, Result result) {
        service.notifySuccess(result);
    }
}
