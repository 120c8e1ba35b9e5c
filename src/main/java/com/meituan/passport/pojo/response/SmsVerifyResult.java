package com.meituan.passport.pojo.response;

/** A texted code that the server found right: the response code that proves it. */
public class SmsVerifyResult extends SmsResult {
    public String responseCode;
}
