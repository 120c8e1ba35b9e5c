/*
 * Callbacks the presenter makes for account data, SMS-code and bind outcomes, and the next-step
 * switch.
 */
package com.meituan.epassport.manage.loginbind;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.ui.IView;

/**
 * 登录绑定手机
 */
public interface IEPassportLoginBindPhoneView extends IView {

    void showNextStep();

    void onAccountInfo(AccountInfoNew account, String token);

    /**
     * Called when the bind request succeeds, with the request's interCode and mobile.
     */
    void onVerifyRequired(String interCode, String mobile);

    void onSendSmsCodeError(Throwable throwable);

    void onBindMobileError(Throwable throwable);

    void onSmsCodeSent();
}
