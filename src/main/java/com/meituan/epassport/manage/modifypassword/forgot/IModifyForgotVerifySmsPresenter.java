/*
 * Presenter contract for the SMS verification step; adds nothing to IBasePresenter.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotVerifySmsPresenter extends IBasePresenter {
}
