/*
 * Reset-step presenter contract: takes the flow step and the password typed twice.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotResetPasswordPresenter extends IBasePresenter {

    void resetPassword(int step, String password, String rePassword);
}
