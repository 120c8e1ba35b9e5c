/*
 * Declares the callbacks for an SMS step that also shows account details. showAccInfo receives an
 * AccInfo, and the send outcome goes to showSendSuccess or showSendError. Other failures go to the
 * general showError.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.AccInfo;

public interface VerifySmsContract {

    interface View extends IView {
        void showAccInfo(AccInfo accInfo);

        /**
         * 发送成功
         */
        void showSendSuccess();

        /**
         * 显示错误信息
         */
        void showSendError(Throwable t);

        /**
         * 显示错误信息
         */
        void showError(Throwable t);

        @Override
        FragmentActivity getFragmentActivity();
    }

}
