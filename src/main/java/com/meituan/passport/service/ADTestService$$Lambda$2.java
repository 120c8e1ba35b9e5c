/*
 * Adapts ADTestService to an RxJava Func2 that takes two strings, the yoda request and response
 * codes, and returns the observable from the service's private requestLoginABTest.
 * ADTestService.execute passes it to ObservableUtils.create to build the first request of its
 * chain, the login A/B test.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ADTestService$$Lambda$2 implements Func2 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The service whose private method this adapter reaches through ADTestService's static access
     * method. It is fixed when the adapter is built.
     */
    private final ADTestService service;

    public ADTestService$$Lambda$2(ADTestService service) {
        this.service = service;
    }

    public static Func2 create(ADTestService service) {
        // A patch registered in quickRedirect can supply a different Func2 here instead of a new
        // adapter.
        if (PatchProxy.isSupport(new Object[]{service}, null, quickRedirect, true, "2cfd9f3f934596091326f7b9db2fe9e6", 4611686018427387904L, new Class[]{ADTestService.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{service}, null, quickRedirect, true, "2cfd9f3f934596091326f7b9db2fe9e6", new Class[]{ADTestService.class}, Func2.class);
        }
        return new ADTestService$$Lambda$2(service);
    }

    @Override
    public Object call(Object yodaRequestCode, Object yodaResponseCode) {
        if (PatchProxy.isSupport(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "4eb11c0068705818dda921ff78986f59", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "4eb11c0068705818dda921ff78986f59", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Both arguments are cast to String. A null passes the cast unchanged, and any other type
        // throws ClassCastException before any request is made.
        return ADTestService.accessRequestLoginABTest(this.service, (String) yodaRequestCode, (String) yodaResponseCode);
    }
}
