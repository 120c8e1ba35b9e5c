/*
 * Action1 that reissues the SMS-code request with whatever map it receives, so the verification
 * step can retry the request.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import java.util.Map;

import rx.functions.Action1;

public class FindAccountBindPhonePresenter$$Lambda$3 implements Action1 {
    public final FindAccountBindPhonePresenter presenter;

    public FindAccountBindPhonePresenter$$Lambda$3(FindAccountBindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The argument must be a Map, or the cast fails.
     */
    public void call(Object params) {
        FindAccountBindPhonePresenter.accessRequestNewPhoneSmsCode(this.presenter, (Map) params);
    }
}
