package com.meituan.ssologin.entity.response;

/** An image captcha of the login (Base64 image). */
public class LoginImgCaptchaResponse extends SsoResponse<LoginImgCaptchaResponse.Data> {
    public static class Data {
        public String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
