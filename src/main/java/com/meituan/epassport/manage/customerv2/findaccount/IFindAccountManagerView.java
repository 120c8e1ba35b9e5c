/*
 * Declares the callbacks a find-account screen receives beyond IView: category data, the account
 * list, and a separate error callback for each of the two request kinds.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

import java.util.List;

public interface IFindAccountManagerView extends IView {
    void showCategory(CategoryInfo data);

    void showAccounts(List<CustomerAccountInfo.AccountInfo> accounts);

    void showAccountError(Throwable e);

    void showCategoryError(Throwable e);
}
