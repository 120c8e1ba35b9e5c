/*
 * Callbacks through which the texted-code presenter reports sending and checking the code. They
 * also ask for an image captcha before a resend or a check, open the help and feedback pages, and
 * show the lock, warning and password dialogs. Finally they hand over a login result or the second
 * factors still needed.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;

import java.util.List;

/** The screen of a texted code: login with it, or verify it for another flow. */
public interface ISmsCaptchaView extends IBaseView {
    void showImgCaptchaForResend();

    void showImgCaptchaForVerify();

    void openFeedbackPage(String url);

    void openHelpPage(String url);

    void showErrorToast(int errorCode, String notice);

    void onCaptchaSent();

    void onCaptchaSendFailed(String reason);

    void onCaptchaVerifyFailed(String reason);

    void onLoginSuccess(LoginResponse response);

    void onLoginFailed(String reason);

    void showAccountLockedDialog(String notice);

    void showImageCaptchaWarning(String notice);

    void showChangePasswordDialog(String notice);

    void navigateToResetPassword();

    void onSecondaryAuthRequired(List<String> secondFactorList, List<AuthFactor> factors);
}
