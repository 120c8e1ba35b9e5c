package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

import java.util.List;

/** A screen that turns the kept tgc into an ssoid for a client. */
public interface IAuthorizationView extends IBaseView {
    void onAuthDetails(int statusCode, String url, String instructions, List<String> autypeList, String regMobile,
                       String hiddenMobile, List<AuthFactor> authFactors);

    void onLoginResponse(TgcLoginResponse response);

    void openWebPage(String url);

    void onAuthFailed(int errorCode, String message);
}
