/*
 * Declares the callbacks for a reset-password screen. EPassportResetPasswordPresenter calls
 * showResetSuccess or showError after it hides the loading indicator.
 */
package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;

public interface ResetPasswordConstract {

    interface View extends IView {
        /**
         * 显示重置成功
         */
        void showResetSuccess();

        /**
         * 显示error
         */
        void showError(Throwable t);
    }
}
