/*
 * Callbacks through which the mobile login page asks its host to send codes or log in.
 */
package com.meituan.epassport.base.login;

public interface OnMobileLoginListener {
    void onSendSmsCode(int interCode, String mobile);

    void onMobileLogin(int interCode, String localNumber, String captcha, String loginType);

    void onSendVoiceCode(int interCode, String mobile);
}
