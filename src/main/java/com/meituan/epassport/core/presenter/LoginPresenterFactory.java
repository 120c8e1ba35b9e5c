/*
 * The one place that decides which presenter class each login controller gets; every method
 * returns a V2 class, and the caller injects it.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;

/**
 * The presenters of the login controllers; the controllers inject them.
 */
public class LoginPresenterFactory {

    public static AbsAccountPresenter produceAccountPresenter(ViewControllerOwner owner) {
        return new V2LoginAccountPresenter(owner);
    }

    public static AbsMobilePresenter produceMobilePresenter(ViewControllerOwner owner) {
        return new V2LoginMobilePresenter(owner);
    }

    public static AbsSendSMSPresenter produceSendSMSPresenter(ViewControllerOwner owner) {
        // The SMS presenter is also given the owner's mode(), so the owner must be able to answer
        // mode() when this runs.
        return new V2SendSMSPresenter(owner, owner.mode());
    }
}
