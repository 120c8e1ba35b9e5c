/*
 * The login screen's presenter contract: account or phone logins, each with a variant that takes a
 * ticket, and the sending of SMS or voice codes.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.IBasePresenter;

/** What the login screen asks of its presenter. */
public interface IEPassportLoginPresenter extends IBasePresenter {
    void onStart();

    /**
     * Declaring this again without a body makes it abstract here, so, unlike in IBasePresenter,
     * every login presenter must implement it.
     */
    void onFocusChanged(boolean hasFocus);

    void unsubscribeAll();

    void loginWithAccount(String account, String pwd, boolean rememberPassword, int loginType);

    void loginWithAccountToken(String account, String pwd, boolean rememberPassword, int loginType, String wxCode);

    void verifyAccountCode(String account, String pwd, boolean rememberPassword, int countryCode, String ticket);

    void loginWithMobile(int countryCode, String mobile, String smsCode, String voiceCode);

    void loginWithMobileAndType(int countryCode, String mobile, String smsCode, String code, String wxCode);

    void verifyMobileCode(int countryCode, String mobile, String smsCode, String voiceCode, String ticket);

    void sendSmsCode(int countryCode, String mobile);

    void sendVoiceCode(int countryCode, String mobile);
}
