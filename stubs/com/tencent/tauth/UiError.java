// Stand-in for the QQ open SDK's error (a share and sign-in provider's SDK, not served): code,
// message and detail.
package com.tencent.tauth;

public class UiError {
    public int a;
    public String b;
    public String c;

    public UiError(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
