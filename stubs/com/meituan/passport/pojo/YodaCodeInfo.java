/* Stand-in for the passport SDK's sign-up request code (package not in the sources, not served). */
package com.meituan.passport.pojo;

/** The server's go-ahead for a sign-up: the request code that the code check of the mobile uses. */
public class YodaCodeInfo {
    public String code;
}
