/* Stand-in for the risk-verification SDK's error answer: the server's code and message, and the
 * request code of the verification that failed. */
package com.meituan.android.yoda.retrofit;

public class Error {
    public int code;
    public String message;
    public String requestCode;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
