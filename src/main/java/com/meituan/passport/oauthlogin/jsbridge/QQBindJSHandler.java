package com.meituan.passport.oauthlogin.jsbridge;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.oauthlogin.service.BindOauthServiceJSBridge;
import com.meituan.passport.pojo.request.OneParam;

/**
 * A page's binding of the user's QQ account to the signed-in account ("meituan.bindQQ" in the
 * handler table): after the QQ sign-in, BindOauthServiceJSBridge binds it, asking first when the
 * QQ account is bound to another account.
 */
public class QQBindJSHandler extends QQBaseJSHandler {

    public QQBindJSHandler() {
    }

    /** The same binding with the account of another provider (WechatBindJSHandler). */
    QQBindJSHandler(String oauthType) {
        super(oauthType);
    }

    @Override
    public void exec() {
        if (jsHost() == null || !UserCenter.getInstance(jsHost().getActivity()).isLogin()) {
            jsCallbackErrorMsg("请登录");
            return;
        }
        super.exec();
    }

    @Override
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult result) {
        BindOauthServiceJSBridge service = new BindOauthServiceJSBridge();
        service.setActivity(activity);
        service.setSuccessCallBacks(status -> successCallback());
        service.setFailedCallbacks((error, needToast) -> {
            jsCallbackError(error.code, error.getMessage());
            return true;
        });
        service.setParams(new OneParam<>(Param.create(result)));
        service.start();
    }
}
