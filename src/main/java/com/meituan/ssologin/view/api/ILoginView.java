/*
 * Callbacks through which the login presenter drives the account and password screen. They cover
 * the image captcha, a second-factor request with its ways and factors, warnings and dialogs,
 * fallbacks to the web or old login, and success. The two URL methods answer the caller with a
 * boolean.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;

import java.util.List;

/** The account and password login screen, as its presenter drives it. */
public interface ILoginView extends IBaseView {
    void showImgCaptcha();

    void openWebPage(String url);

    void showError(int errorCode, String errorMessage);

    void onNeedAuth(int authType, String msg, List<String> authWays, String mobile, String interCode, List<AuthFactor> factorList);

    void showIAMWarning(int errorCode, String errorMgs, String tip);

    void showModifyPasswordDialog(String message);

    void showWarning(int code, String message);

    void degradeToWebLogin(String url, String tgcName);

    void degradeToOldLogin();

    void showRetryDialog(String message);

    void showMessage(String message);

    void onLoginSuccess(LoginResponse response);

    boolean shouldOverrideUrl(String url);

    boolean onOpenUrl(String title, String url, String openType, String loginType);
}
