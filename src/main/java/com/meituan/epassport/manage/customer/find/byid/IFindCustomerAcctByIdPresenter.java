/*
 * Declares the account lookup, qualification-type loading and account submission calls that a view
 * drives, on top of the inherited verify-request contract.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyRequest;

public interface IFindCustomerAcctByIdPresenter extends IVerifyRequest {
    void queryCustomerAccounts(int customerType, String customerCode, String customerNme, String qualificationType);

    void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword);

    void loadQualificationTypes();
}
