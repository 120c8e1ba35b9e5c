/*
 * View contract through which the presenter reports a finished or failed password submission.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.ui.IView;

public interface ICustomerResetPasswordView extends IView {

    void onResetSuccess();

    void showError(Throwable throwable);
}
