/*
 * Carries the code and message of a failed response, filled by Gson from the error object of
 * BaseResponseBody. isLoginRequire is a static test that accepts null and reports whether the code
 * equals LOGIN_REQUIRED. Callers can therefore pass a response's error field straight in, even
 * when the response had none.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorResult {
    private static final String CHECK_CLIENT_TOKEN_FAIL = "CHECK_CLIENT_TOKEN_FAIL";
    private static final String ERROR_LOGIN_REQUIRED = "LOGIN_REQUIRED";


    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 错误码
     */
    @SerializedName("code")
    public
    String code;

    /**
     * 错误信息
     */
    @SerializedName("message")
    public String message;

    /**
     * The body is empty, so code and message start null until Gson sets them.
     */
    public ErrorResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ba4065a25ed3f6ddb76f113428d9ef2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ba4065a25ed3f6ddb76f113428d9ef2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "365d5b16652cdb1b988ad7179bf77d5c", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "365d5b16652cdb1b988ad7179bf77d5c", new Class[0], String.class);
        }
        return "ErrorResult{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Returns false for a null argument, and also for a null code because equals is called on the
     * constant. Otherwise the comparison is exact and case-sensitive: code "LOGIN_REQUIRED" gives
     * true and "login_required" gives false.
     */
    public static boolean isLoginRequire(ErrorResult errorResult) {
        if (PatchProxy.isSupport(new Object[]{errorResult}, null, changeQuickRedirect, true, "9e1d49feef10c02f422a8a367aa60590", 4611686018427387904L, new Class[]{ErrorResult.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{errorResult}, null, changeQuickRedirect, true, "9e1d49feef10c02f422a8a367aa60590", new Class[]{ErrorResult.class}, Boolean.TYPE)).booleanValue();
        }
        if (errorResult == null) {
            return false;
        }
        return ERROR_LOGIN_REQUIRED.equals(errorResult.code);
    }
}
