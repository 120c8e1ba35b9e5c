/*
 * A marker type for the sign-up presenter that adds nothing to IBasePresenter.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportSignUpPresenter extends IBasePresenter {
}
