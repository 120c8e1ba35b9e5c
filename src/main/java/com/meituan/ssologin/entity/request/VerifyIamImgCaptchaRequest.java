/*
 * Pairs the id of a shown captcha with the characters typed for it; the constructor fixes both.
 */
package com.meituan.ssologin.entity.request;

/** Checks an IAM image captcha. */
public class VerifyIamImgCaptchaRequest {
    public String captchaId;
    public String captchaCode;

    public VerifyIamImgCaptchaRequest(String captchaId, String captchaCode) {
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }
}
