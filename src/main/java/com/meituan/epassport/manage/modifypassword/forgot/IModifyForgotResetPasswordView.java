/*
 * View callbacks for the reset step: password reset, or the failure.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.ui.IView;

public interface IModifyForgotResetPasswordView extends IView {

    void onPasswordReset();

    void showError(Throwable throwable);
}
