/*
 * Adapts SmsObserver.queryVerificationCode to an RxJava Func1 so that readSmsCode can use it in
 * flatMap. The input is cast to String, and the Observable the query returns becomes the inner
 * stream.
 */
package com.meituan.passport.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final /* lambda */ class SmsObserver$$Lambda$1 implements Func1 {
    public static ChangeQuickRedirect changeRedirect;
    private final SmsObserver observer;

    public SmsObserver$$Lambda$1(SmsObserver smsObserver) {
        this.observer = smsObserver;
    }

    public static Func1 create(SmsObserver smsObserver) {
        if (PatchProxy.isSupport(new Object[]{smsObserver}, null, changeRedirect, true, "c10e09fdc05a6d2527fb7cad0180e311", 4611686018427387904L, new Class[]{SmsObserver.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{smsObserver}, null, changeRedirect, true, "c10e09fdc05a6d2527fb7cad0180e311", new Class[]{SmsObserver.class}, Func1.class);
        } else return new SmsObserver$$Lambda$1(smsObserver);
    }

    @Override
    public Object call(Object sender) {
        if (PatchProxy.isSupport(new Object[]{sender}, this, changeRedirect, false, "6d71b5e8c5a72ae974dabc8f7ec91961", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{sender}, this, changeRedirect, false, "6d71b5e8c5a72ae974dabc8f7ec91961", new Class[]{Object.class}, Object.class);
        }
        // readSmsCode feeds a null item, which casts to String without error.
        // queryVerificationCode does not read this argument.
        return this.observer.queryVerificationCode((String) sender);
    }
}
