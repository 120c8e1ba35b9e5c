/*
 * Holds the ssoId, the phone and the typed code of an IAM check. The constructor takes ssoId
 * first, unlike SendIamSmsCaptchaRequest, which puts the phone first.
 */
package com.meituan.ssologin.entity.request;

/** Checks an IAM texted code. */
public class VerifyIamSmsCaptchaRequest {
    public String ssoId;
    public String phone;
    public String captcha;

    public VerifyIamSmsCaptchaRequest(String ssoId, String phone, String captcha) {
        this.ssoId = ssoId;
        this.phone = phone;
        this.captcha = captcha;
    }

    public String getSsoId() {
        return ssoId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCaptcha() {
        return captcha;
    }
}
