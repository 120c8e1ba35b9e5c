/*
 * Declares the callbacks for a screen that sends an SMS code for an account and then verifies it.
 * Send results go to showSendSuccess and showSendError, and verify results go to showVerifySuccess
 * and showVerifyError. showError3 is a separate error path. The interface also inherits the
 * callbacks of IFindCustomerAcctByAcctView.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;

public interface VerifySmsCodeForAccountContract {

    interface View extends IView, IFindCustomerAcctByAcctView {
        /**
         * 发送成功
         */
        void showSendSuccess();

        void showSmsCode(String code);

        /**
         * 显示错误信息
         */
        void showSendError(Throwable t);

        /**
         * 显示错误信息
         */
        void showVerifyError(Throwable t);

        /**
         * 显示错误信息
         */
        void showError3(Throwable t);

        void showVerifySuccess();

        @Override
        FragmentActivity getFragmentActivity();
    }

}
