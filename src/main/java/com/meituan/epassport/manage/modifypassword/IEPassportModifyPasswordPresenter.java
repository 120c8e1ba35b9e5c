/*
 * Presenter contract for the change-password screen: submit the old and new password.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPasswordPresenter extends IBasePresenter {

    void modifyPassword(String oldPassword, String newPassword);
}
