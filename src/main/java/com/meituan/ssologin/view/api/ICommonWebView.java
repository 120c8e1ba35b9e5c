package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;

/** The web page of a login step (assisted login, to-do check). */
public interface ICommonWebView extends IBaseView {
    void openUrlAndFinish(String url);

    void onAssistCodeReceived(String code);

    void onLoginSuccess(LoginResponse loginResponse);

    void showError(int code, String message);

    void onLoginError(int code, String error);
}
