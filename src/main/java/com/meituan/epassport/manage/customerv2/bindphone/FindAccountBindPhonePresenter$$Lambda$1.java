/*
 * Wraps the SMS-code request's error fallback as an RxJava Func1 that carries the presenter and
 * the request's original parameter map.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import java.util.Map;

import rx.functions.Func1;

public class FindAccountBindPhonePresenter$$Lambda$1 implements Func1 {
    public final FindAccountBindPhonePresenter presenter;
    public final Map params;

    public FindAccountBindPhonePresenter$$Lambda$1(FindAccountBindPhonePresenter presenter, Map params) {
        this.presenter = presenter;
        this.params = params;
    }

    /**
     * Casts the error to Throwable and returns the presenter's replacement Observable for the
     * failed request.
     */
    public Object call(Object throwable) {
        return FindAccountBindPhonePresenter.accessVerifyAndRetrySmsCode(this.presenter, this.params, (Throwable) throwable);
    }
}
