package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

import java.util.List;

/** A screen that turns the kept tgc into an ssoid for a client. */
public interface IAuthorizationView extends IBaseView {
    void onLoginAuth(int code, String msg, String userId, List<String> factorList, String token, String processCode,
                     List<AuthFactor> authFactors);

    void onTgcLoginResponse(TgcLoginResponse tgcLoginResponse);

    void showMessage(String msg);

    void onSsoIdFailed(int code, String msg);
}
