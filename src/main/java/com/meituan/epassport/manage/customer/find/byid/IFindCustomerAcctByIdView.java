/*
 * Callbacks that the lookup presenter invokes on the main thread: the account list, the
 * qualification types through showSubmitResult, and a separate error path for each request.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.qualification.ISubmitView;

import java.util.List;
import java.util.Map;

public interface IFindCustomerAcctByIdView extends IVerifyView, ISubmitView {
    void showAccounts(List<CustomerAccountInfo.AccountInfo> acctInfos);

    void showSubmitResult(Map<String, String> result);

    void showAccountError(Throwable e);

    void showQualificationError(Throwable e);
}
