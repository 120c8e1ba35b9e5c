/*
 * Presenter contract that adds one call for submitting an account's new password.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.IBasePresenter;

public interface ICustomerResetPasswordPresenter extends IBasePresenter {

    void verifyPassword2(String accountId, String password);
}
