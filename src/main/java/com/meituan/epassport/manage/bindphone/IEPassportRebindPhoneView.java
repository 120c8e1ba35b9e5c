package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;

import java.util.Map;

/**
 * Each step has a success callback and an error callback: requesting and verifying a code on the
 * old number, then on the new one. The presenter calls showNewSmsError for an old-number send
 * failure and showError2 for a new-number one.
 */
public interface IEPassportRebindPhoneView extends IView, IFindCustomerAcctByAcctView {

    /**
     * 获取原手机号验证码回调
     */
    void onOldSmsCodeSent();

    /**
     * 获取原手机号验证码异常回调
     *
     * @param throwable 异常
     */
    void showNewSmsError(Throwable throwable);

    /**
     * 获取新手机号验证码回调
     */
    void onNewSmsCodeSent();

    /**
     * 获取新手机号验证码异常回调
     *
     * @param throwable 异常
     */
    void showError2(Throwable throwable);

    /**
     * 校验原手机号验证码回调
     */
    void onOldPhoneVerified();

    /**
     * 校验原手机号验证码异常回调
     *
     * @param throwable 异常
     */
    void showVerifyOldError(Throwable throwable);

    /**
     * 校验新手机号验证码回调
     *
     * @param interCode     国家代码
     * @param strNewPhone   新手机号
     */
    void onNewPhoneVerified(String interCode, String strNewPhone);

    /**
     * 校验新手机号验证码异常回调
     *
     * @param throwable 异常
     */
    void showVerifyNewError(Throwable throwable);

    /**
     * 绑定手机号达到上限的回调
     * @param exception 原本的异常
     */
    void showAccountLimitError(Throwable exception);

    /**
     * 手机号冲突
     *
     * @param phone 绑定请求参数
     * @param message 错误信息
     */
    void showPhoneConflict(Map<String,String> phone, String message);


    /** The presenter may enable or disable the screen's next button. */
    default void enableNextButton() {
    }

    default void disableNextButton() {
    }
}
