/*
 * View callbacks for the change-password screen: success, or the error that stopped it.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyPasswordView extends IView {

    void onModifySuccess();

    void showError(Throwable throwable);

}
