/*
 * Wraps the bind submission's error fallback as an RxJava Func1 that carries the presenter and the
 * submitted parameter map.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import java.util.Map;

import rx.functions.Func1;

public class FindAccountBindPhonePresenter$$Lambda$2 implements Func1 {
    public final FindAccountBindPhonePresenter presenter;
    public final Map params;

    public FindAccountBindPhonePresenter$$Lambda$2(FindAccountBindPhonePresenter presenter, Map params) {
        this.presenter = presenter;
        this.params = params;
    }

    /**
     * Casts the error to Throwable; the returned Observable either fails again or ends quietly
     * after a conflict.
     */
    public Object call(Object throwable) {
        return FindAccountBindPhonePresenter.accessHandleSubmitError(this.presenter, this.params, (Throwable) throwable);
    }
}
