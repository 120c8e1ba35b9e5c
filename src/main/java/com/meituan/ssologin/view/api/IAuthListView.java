package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;

/** A screen that checks the second factor of a login (phone, risk verification, image code). */
public interface IAuthListView extends IBaseView {
    void onLoginSuccess(LoginResponse data);

    void onDeviceTrustSuccess(LoginResponse data);

    void openDeviceWeb(String url);

    void openCommonWeb(String url);

    void onPhoneMatched();

    void onPhoneMismatch(String msg);

    void onNeedImageCode();

    void onYodaVerify(String requestCode, int type);

    void showError(int code, String msg);
}
