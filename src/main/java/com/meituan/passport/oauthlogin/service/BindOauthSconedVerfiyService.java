/*
 * Sends the second verification of a third-party account bound to the signed-in user. execute
 * reads the request code, response code and ticket from params, which must be set before the call,
 * and builds the API observable. A PassportObservableLoader then runs it, reporting failures
 * through the base class's error handler and results through its success callbacks. Nothing is
 * sent when there is no activity or no signed-in user.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class BindOauthSconedVerfiyService extends NetWorkService<VerifyLoginParams, BindStatus> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 二次验证绑定的第三方账户
     */
    @Override
    public void execute() {
        // When a patch is registered for this method, PatchProxy runs the patch and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9863b9d8c3eff489f6473b8b74067eac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9863b9d8c3eff489f6473b8b74067eac");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without a signed-in user the method returns before any request, so neither the success
        // callback nor the error handler is called.
        if (!UserCenter.getInstance(activity).isLogin()) {
            return;
        }
        Observable<BindStatus> verifyObservable = NetUtils.getPassportApi().secondVerifyBindThird(true,
                params.requestCode.getValue(),
                params.responseCode.getValue(),
                params.ticket.getValue());
        PassportObservableLoader.create().setExceptionHandler(getErrorHandler(activity))
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(verifyObservable)
                .setSuccessCallBacks(getSuccessCallback())
                .load();
    }
}
