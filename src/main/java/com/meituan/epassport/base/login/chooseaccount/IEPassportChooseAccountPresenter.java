/*
 * Presenter type for the account chooser, adding nothing to IBasePresenter.
 */
package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportChooseAccountPresenter extends IBasePresenter {

}
