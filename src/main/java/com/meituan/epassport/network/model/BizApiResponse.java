/*
 * Carries one server reply as a typed payload plus an optional Error and turns it into the answers
 * callers need: whether the call succeeded, which message to show and which code came back. Error
 * holds the failure details, with annotations mapping differently named JSON keys for Gson. Both
 * constructors, getErrorMsg, getErrorCode and the two full Error constructors first offer the call
 * to PatchProxy before running their own bodies.
 */
package com.meituan.epassport.network.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the runtime type of data is serializable as
 * well.
 */
public class BizApiResponse<T> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T data;
    public Error error;

    public BizApiResponse() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport accepts the static redirect for these arguments, accessDispatch
        // handles the call and the return skips the body; the other guarded methods share this
        // shape, casting a dispatched result back to their return type.
        if (PatchProxy.isSupport(args, this, redirect, false, "2c8223686dbf84cba90836ae82dbc3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2c8223686dbf84cba90836ae82dbc3a1");
            return;
        }
        this.data = null;
        this.error = null;
    }

    /**
     * Takes both values as given, so a payload and an error may coexist; isSuccess then reports
     * false.
     */
    public BizApiResponse(T data, Error error) {
        Object[] args = {data, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "29d3b723efeecdb8450864b671de4f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "29d3b723efeecdb8450864b671de4f4a");
            return;
        }
        this.data = null;
        this.error = null;
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Error getError() {
        return this.error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * True only with no error and a present payload; a reply carrying neither counts as a failure
     * even though nothing reported one.
     */
    public boolean isSuccess() {
        return this.error == null && this.data != null;
    }

    /**
     * Returns defaultMsg when there is no Error or its message is null or empty, else the message
     * itself. Example: message "" with default "Please retry" gives "Please retry"; message "Wrong
     * code" gives "Wrong code".
     */
    public String getErrorMsg(@NonNull String defaultMsg) {
        Object[] args = {defaultMsg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8472a2ec89de62c40a5ae91504b7830", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "d8472a2ec89de62c40a5ae91504b7830");
        } else if (this.error == null || this.error.getMessage() == null || this.error.getMessage().length() == 0) {
            return defaultMsg;
        } else {
            return this.error.getMessage();
        }
    }

    /**
     * Gives the Error's code, or 0 with no Error, so a missing error and an error coded 0 look
     * alike; inspect getError() when that matters.
     */
    public int getErrorCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9b260a546bbed2d94d22868a424baf0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "f9b260a546bbed2d94d22868a424baf0")).intValue();
        } else if (this.error != null) {
            return this.error.getCode();
        } else {
            return 0;
        }
    }

    public static class Error implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * Key mapping: captcha_v_token fills captchaToken, maskmobile fills maskMobile and
         * request_code fills requestCode, while code, message and type keep their field names.
         */
        @SerializedName("captcha_v_token")
        public String captchaToken;
        /**
         * Primitive, so it stays 0 when the JSON lacks a code key.
         */
        public int code;
        @SerializedName("maskmobile")
        public String maskMobile;
        public String message;
        @SerializedName("request_code")
        public String requestCode;
        public String type;

        public Error() {
        }

        /**
         * The mobile argument is stored in maskMobile and requestCode is forced to null; use the
         * six-argument form to keep one.
         */
        public Error(String captchaToken, int code, String mobile, String message, String type) {
            Object[] args = {captchaToken, Integer.valueOf(code), mobile, message, type};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0ce45593e22a88648b22241f8715aa76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "0ce45593e22a88648b22241f8715aa76");
                return;
            }
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = mobile;
            this.message = message;
            this.type = type;
            this.requestCode = null;
        }

        public Error(String captchaToken, int code, String mobile, String message, String type, String requestCode) {
            Object[] args = {captchaToken, Integer.valueOf(code), mobile, message, type, requestCode};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0c6739d59085d997f668ce41ba48530c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "0c6739d59085d997f668ce41ba48530c");
                return;
            }
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = mobile;
            this.message = message;
            this.type = type;
            this.requestCode = requestCode;
        }

        public String getRequestCode() {
            return this.requestCode;
        }

        public void setRequestCode(String requestCode) {
            this.requestCode = requestCode;
        }

        public String getMaskMobile() {
            return this.maskMobile;
        }

        public void setMaskMobile(String maskMobile) {
            this.maskMobile = maskMobile;
        }

        public String getCaptchaToken() {
            return this.captchaToken;
        }

        public void setCaptchaToken(String captchaToken) {
            this.captchaToken = captchaToken;
        }

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
