package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

/**
 * View callbacks of the change-login-name screen: the current account, and the change's result.
 */
public interface IEPassportModifyAccountView extends IView {

    void showOriginalAccount(BizInfoResult result);

    void onQueryError(Throwable e);

    void onAccountModified();

    void onModifyError(Throwable e);
}
