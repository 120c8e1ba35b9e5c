/*
 * Sends a change-password request for the logged-in user and passes the resulting User to the
 * success callbacks from getSuccessCallBacks. execute needs a live activity and a logged-in
 * UserCenter; if either is missing, it returns without calling any callback. Otherwise it builds
 * an error-resume chain holding a user-lock handler. It then requests modifyPassword with the
 * user's token and the built params. Finally it hands the request, the handlers and the activity's
 * fragment manager to a PassportObservableLoader and calls load.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class ModifyPasswordService extends NetWorkService<ModifyPasswordParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModifyPasswordService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78174350a8721b5b0f45ac2248013d37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78174350a8721b5b0f45ac2248013d37", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void execute() {
        // When PatchProxy.isSupport reports a redirect, accessDispatch runs in place of this body
        // and nothing below is sent.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dbc6ebf4c27d4c3f12c12383701477d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dbc6ebf4c27d4c3f12c12383701477d", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        UserCenter center = UserCenter.getInstance(activity);
        if (!center.isLogin()) {
            return;
        }
        // The only handler added to the chain is the user-lock one, built with the current
        // username; the built chain is cast to ErrorResumeHandler.
        ErrorResumeHandler handler = (ErrorResumeHandler) Handler.HandlerBuilder.create().add(new UserLockErrorResumeHandler(activity, center.getUser().username)).build();
        // params is not declared here and is read through this.params, so it must be set before
        // execute, or buildParams fails on null.
        Observable<User> modifyPassword = NetUtils.getPassportApi().modifyPassword(center.getUser().token, this.params.buildParams());
        PassportObservableLoader.create().setErrorResumeHandler(handler).setExceptionHandler(createExceptionHandler(activity)).setFragmentManager(activity.getSupportFragmentManager()).setObservable(modifyPassword).setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
