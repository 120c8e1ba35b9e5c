/*
 * Declares the view that EPassportVerifyAccountPresenter reports to: showSuccess once the SMS
 * request succeeds and showError on failure. The presenter also passes getFragmentActivity to
 * VerifyTransform when it handles errors.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;

public interface VerifyAccountContract {

    interface View extends IView {
        /**
         * 发送成功
         */
        void showSuccess();

        /**
         * 显示错误信息
         */
        void showError(Throwable t);

        @Override
        FragmentActivity getFragmentActivity();
    }

}
