/*
 * Adapts the view's showLoading call into an RxJava Action0, so a request shows its loading
 * indicator once subscribed.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import rx.functions.Action0;

public class FindAccountBindPhonePresenter$$Lambda$0 implements Action0 {
    /**
     * Bound at construction, so later changes to the presenter's view field do not reach this
     * action.
     */
    public final IFindAccountBindPhoneView view;

    public FindAccountBindPhonePresenter$$Lambda$0(IFindAccountBindPhoneView view) {
        this.view = view;
    }

    public void call() {
        this.view.showLoading();
    }
}
