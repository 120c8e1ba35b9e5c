/*
 * Extends the verify view with callbacks for a found account list and for a failed lookup.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface IFindCustomerAcctByAcctView extends IVerifyView {

    void showAccountInfos(CustomerAccountInfo accountInfo);

    void showError(Throwable error);

}
