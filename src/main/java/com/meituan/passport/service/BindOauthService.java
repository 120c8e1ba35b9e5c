/*
 * Binds a third-party OAuth account to the logged-in user. execute builds a request map from the
 * user's token and the OAuthResult held in params, then calls the passport bind API. It hands the
 * resulting Observable to PassportObservableLoader with the inherited exception handler and
 * success callbacks. Errors the loader routes to the resume handler go to a
 * BindOauthShowDialogErrorResumeHandler built around the same OAuthResult.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.BindOauthShowDialogErrorResumeHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;

public class BindOauthService extends NetWorkService<OneParam<OAuthResult>, BindStatus> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BindOauthService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b6a1809df954dde2fb4f08dda8ff1c5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b6a1809df954dde2fb4f08dda8ff1c5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e2f07078bc52c2253f37795d5518b9e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e2f07078bc52c2253f37795d5518b9e", new Class[0], Void.TYPE);
            return;
        }
        // Both early returns below exit silently, with no request and no callback.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        UserCenter center = UserCenter.getInstance(activity);
        if (!center.isLogin()) {
            return;
        }
        // A chain of one handler, cast to ErrorResumeHandler for the loader.
        ErrorResumeHandler handler = (ErrorResumeHandler) Handler.HandlerBuilder.create().add(new BindOauthShowDialogErrorResumeHandler(activity, (OAuthResult) ((OneParam) this.params).param.getValue())).build();
        OAuthResult oAuthResult = (OAuthResult) ((OneParam) this.params).param.getValue();
        HashMap hashMap = new HashMap();
        hashMap.put("token", center.getUser().token);
        hashMap.put("type", oAuthResult.type);
        hashMap.put("accesstoken", oAuthResult.accessToken);
        // Only weixin results add openid; calling equals on the constant keeps a null type from
        // throwing.
        if ("weixin".equals(oAuthResult.type)) {
            hashMap.put("openid", oAuthResult.openId);
        }
        // The request is always sent with confirm set to 0.
        hashMap.put("confirm", "0");
        Observable<BindStatus> bind = NetUtils.getPassportApi().bind(hashMap);
        PassportObservableLoader.create().setExceptionHandler(createExceptionHandler(activity)).setErrorResumeHandler(handler).setFragmentManager(activity.getSupportFragmentManager()).setObservable(bind).setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
