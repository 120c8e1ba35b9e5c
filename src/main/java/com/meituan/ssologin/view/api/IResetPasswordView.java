package com.meituan.ssologin.view.api;

/** The screen that sets a new password. */
public interface IResetPasswordView extends IBaseView {
    void onResetSucceeded();

    void onResetFailed(String msg);

    void onCaptchaInvalid(String msg);
}
