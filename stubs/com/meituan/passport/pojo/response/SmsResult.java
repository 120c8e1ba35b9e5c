/* Stand-in for the passport SDK's answer to a texted code (package not in the sources, not served). */
package com.meituan.passport.pojo.response;

/** A code texted (or told by voice call) to a mobile: the request code that its check uses. */
public class SmsResult {
    public String mobile;
    public String requestCode;
}
