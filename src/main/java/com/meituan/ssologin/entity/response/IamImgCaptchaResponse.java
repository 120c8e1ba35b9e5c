/*
 * Carries the status and error that IamBaseResponse has, plus the captcha image and the id that
 * names it; it is not an SsoResponse, so success is read from status, not from a code.
 */
package com.meituan.ssologin.entity.response;

/** An IAM image captcha (Base64 image) and its id. */
public class IamImgCaptchaResponse {
    public int status;
    public IamBaseResponse.Error error;
    public Data data;

    public int getStatus() {
        return status;
    }

    public IamBaseResponse.Error getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String captcha;
        public String captchaId;

        public String getCaptcha() {
            return captcha;
        }

        public String getCaptchaId() {
            return captchaId;
        }
    }
}
