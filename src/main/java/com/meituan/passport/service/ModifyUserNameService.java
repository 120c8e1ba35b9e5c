/*
 * Sends a change-username request for the logged-in user and passes the resulting User to the
 * success callbacks from getSuccessCallBacks. execute returns silently without a live activity, a
 * UserCenter or a logged-in user. Otherwise it requests modifyUserName with the user's token and
 * the new name. It passes that request, a user-lock error-resume chain, an exception handler and
 * the fragment manager to a PassportObservableLoader, and calls load.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class ModifyUserNameService extends NetWorkService<OneParam<String>, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModifyUserNameService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36a903d5acbe11112c1846d89a8691c1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36a903d5acbe11112c1846d89a8691c1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void execute() {
        // When a redirect is installed through changeQuickRedirect, accessDispatch handles the
        // call and the request below is never made.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebe143bcb590fab5dd0af9b049e41455", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebe143bcb590fab5dd0af9b049e41455", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        UserCenter center = UserCenter.getInstance(activity);
        // Unlike the password service, a null UserCenter is checked here before isLogin.
        if (center == null || !center.isLogin()) {
            return;
        }
        // The lock handler is given the account's current username, not the requested new name.
        ErrorResumeHandler handler = (ErrorResumeHandler) Handler.HandlerBuilder.create().add(new UserLockErrorResumeHandler(activity, center.getUser().username)).build();
        // The request carries the requested new name from the param value.
        Observable<User> modifyUserName = NetUtils.getPassportApi().modifyUserName(center.getUser().token, (String) ((OneParam) this.params).param.getValue());
        // The exception handler is built for this activity, and the success callbacks receive the
        // User emitted by modifyUserName.
        PassportObservableLoader.create().setErrorResumeHandler(handler).setExceptionHandler(createExceptionHandler(activity)).setFragmentManager(activity.getSupportFragmentManager()).setObservable(modifyUserName).setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
