package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Default bind-phone callbacks. Every handler ignores its arguments and returns false. A subclass
 * stored in EPassportManagerPlugins.bindPhoneHook can override only the cases it needs; the rest
 * keep returning false.
 */
public class EPassportBindPhoneHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提交绑定时操作。
     *
     * @param activity 页面上下文
     * @param phone 提交手机号码
     * @param vericode 短信验证码
     * @return boolean 返回结果
     */
    public boolean handleBindPhone(FragmentActivity activity, String phone, String vericode) {
        // This default never looks at phone or vericode.
        return false;
    }

    /**
     * 提交绑定失败后的操作。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleBindPhoneFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * 发送验证码失败后的操作。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleSendCodeFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * 验证验证码失败后的操作。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleVerifyCodeFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * 换一种方式绑定失败后的操作。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleBindPhoneRetryFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
