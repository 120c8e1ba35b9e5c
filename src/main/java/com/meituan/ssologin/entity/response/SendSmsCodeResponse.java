package com.meituan.ssologin.entity.response;

/** The answer to sending a texted code. */
public class SendSmsCodeResponse extends SsoResponse<Object> {
}
