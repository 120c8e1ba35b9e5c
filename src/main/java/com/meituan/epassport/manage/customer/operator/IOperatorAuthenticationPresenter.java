/*
 * Declares the legal-person load, identity verification and account submission calls, plus the
 * lifecycle hooks inherited from IBasePresenter.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.IBasePresenter;

public interface IOperatorAuthenticationPresenter extends IBasePresenter {
    void loadLegalPerson(String requestCode);

    void verifyLegalPerson(String requestCode, String name, String identityId, String phone);

    void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword);
}
