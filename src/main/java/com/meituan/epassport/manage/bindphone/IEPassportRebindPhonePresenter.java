/*
 * Joins the base presenter and find-customer-by-account presenter contracts into one type without
 * adding methods.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctPresenter;

public interface IEPassportRebindPhonePresenter extends IBasePresenter, IFindCustomerAcctByAcctPresenter {
}
