/*
 * Callbacks that the login-or-sign-up presenter drives. It has separate error hooks for the mobile
 * check, sign-up, code sending and login, plus success hooks for a sent SMS code, a received token
 * and finished login.
 */
package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportLoginOrSignUpView extends IView {

    void onMobileCheckError(Throwable t);

    /**
     * Delivers the whole mobile-check outcome in one call: number info, the switch response,
     * whether sign-up is required, and a token string.
     */
    void onMobileLoginResult(MobileInfoNew mobileInfoNew, MobileSwitchResponse switchResponse, boolean mustSignUp,
                             String ePassportToken);

    void onSignUpError(Throwable t);

    void showSmsCodeSent();

    void onLoginError(Throwable t);

    void onLoginFinished();

    void onLoginTokenReceived(TokenBaseModel tokenBaseModel);

    android.content.Context getContext();

    void onSendCodeError(Throwable t);
}
