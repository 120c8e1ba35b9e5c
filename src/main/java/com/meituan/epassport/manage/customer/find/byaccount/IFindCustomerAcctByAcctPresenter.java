/*
 * Presenter side of the account search, adding nothing to IVerifyRequest.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyRequest;

public interface IFindCustomerAcctByAcctPresenter extends IVerifyRequest {
}
