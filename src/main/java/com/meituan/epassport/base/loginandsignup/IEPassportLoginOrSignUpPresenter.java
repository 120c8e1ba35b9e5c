/*
 * Adds a single mobile-number check to the base presenter, taking a boolean flag that callers pass
 * through.
 */
package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportLoginOrSignUpPresenter extends IBasePresenter {
    void checkMobile(boolean disableViewWhenChanged);

}
