package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;

/** The screen that checks an account and its phone before a texted code (login, forgotten password). */
public interface IVerifyAccountAndPhoneView extends IBaseView {
    boolean onLoginRoute(String channel, String token, String loginResultJson, String account);

    void onCheckPassed();

    void onCheckFailed(String message);

    void onNeedImageCaptcha();

    void onRiskWarning(String message);

    void onRiskDenied(String message);

    boolean onForgetPasswordAccountFound(String account);

    void onLoginSuccess(LoginResponse response);
}
