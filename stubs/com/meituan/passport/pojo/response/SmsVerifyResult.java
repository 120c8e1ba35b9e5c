/* Stand-in for the passport SDK's answer to a checked code (package not in the sources, not served). */
package com.meituan.passport.pojo.response;

/** A texted code that the server found right: the response code that proves it. */
public class SmsVerifyResult extends SmsResult {
    public String responseCode;
}
