/* Stand-in for the passport SDK's answer to a mobile number (request code, action) (package not in the sources, not served). */
package com.meituan.passport.pojo.response;

/** The server's answer to a mobile number: the request code of the code login, and how to verify. */
public class SmsRequestCode {
    public String requestCode;
    /** The verification the server asks for. */
    public int action;
    /** 1: the code is told by a voice call. */
    public int type;
}
