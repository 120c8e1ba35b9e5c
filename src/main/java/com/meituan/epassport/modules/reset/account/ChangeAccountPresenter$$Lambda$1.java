/*
 * Wraps ChangeAccountPresenter.validateResponse as an RxJava Func1 so it can act as a stream
 * filter; getInstance returns one shared, stateless instance.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Func1;

public final class ChangeAccountPresenter$$Lambda$1 implements Func1 {
    public static final ChangeAccountPresenter$$Lambda$1 instance = new ChangeAccountPresenter$$Lambda$1();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return ChangeAccountPresenter.validateResponse((BizApiResponse) response);
    }
}
