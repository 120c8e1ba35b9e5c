package com.meituan.ssologin.entity.response;

/** Whether a phone number belongs to an account. */
public class CheckedPhoneAndMisResponse extends SsoResponse<Object> {
}
