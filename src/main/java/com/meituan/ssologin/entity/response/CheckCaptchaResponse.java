package com.meituan.ssologin.entity.response;

/** Whether an image captcha was right. */
public class CheckCaptchaResponse extends SsoResponse<Object> {
}
