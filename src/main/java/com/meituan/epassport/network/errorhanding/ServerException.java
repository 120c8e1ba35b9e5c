/*
 * Unchecked exception that carries a server error code and message, plus a captcha token, masked
 * mobile and request code that are set after construction. getErrorMsg and toastError turn code
 * 1001 into replacement text depending on global account settings, and toastError also shows that
 * text as a toast.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ToastUtil;

public class ServerException extends RuntimeException {

    public int code;
    public String message;
    public String mCaptchaToken;
    public String maskMobile;
    public String requestCode;

    /**
     * The no-argument super constructor runs here, so Throwable's own getMessage() stays null; the
     * text lives only in the message field.
     */
    public ServerException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return mCaptchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        mCaptchaToken = captchaToken;
    }

    /**
     * A message containing "." is returned unchanged even when code is 1001. Otherwise code 1001
     * gets fixed text only when the account is ERP and the theme uses merchant number login, and
     * every other case returns message, which may be null.
     */
    public String getErrorMsg() {
        String tipMsg = message;
        if (message != null && message.contains(".")) {
            return message;
        } else if (code == 1001 && AccountGlobal.INSTANCE.isERP() && BizThemeManager.theme.isMerchantNumberLogin()) {
            tipMsg = "商户编号、账号或密码错误";
        }
        return tipMsg;
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * A null context returns "" and shows no toast. Unlike getErrorMsg, the replacement text comes
     * from a string resource and needs only code 1001 with ERP.
     */
    public String toastError(Context context) {
        if (context == null) {
            return "";
        }
        String tipMsg = message;
        if (code == 1001 && AccountGlobal.INSTANCE.isERP()) {
            tipMsg = context.getString(R.string.biz_account_error_erp);
        }
        ToastUtil.show(context, tipMsg);
        return tipMsg;
    }

    @Override
    public String toString() {
        return "ServerException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", mCaptchaToken='" + mCaptchaToken + '\'' +
                ", maskMobile='" + maskMobile + '\'' +
                ", requestCode='" + requestCode + '\'' +
                '}';
    }
}
