/*
 * Turns ADTestService into the LoaderConverter that links the two loaders in
 * ADTestService.execute. It takes the LoginABTest produced by the first request and returns, via
 * handleABTest, the observable for the next stage. execute hands it to setNext together with the
 * result loader. Beyond the service reference the converter keeps no state, so the service's
 * smsResponse field carries data on to the later stages.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.PassportInnerObservableLoader;
import com.meituan.passport.pojo.LoginABTest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class ADTestService$$Lambda$3 implements PassportInnerObservableLoader.LoaderConverter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The service whose private handleABTest this adapter reaches through the static
     * accessHandleABTest.
     */
    private final ADTestService service;

    public ADTestService$$Lambda$3(ADTestService service) {
        this.service = service;
    }

    public static PassportInnerObservableLoader.LoaderConverter create(ADTestService service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, quickRedirect, true, "0c358ff5e248f66004deb82627a29a9b", 4611686018427387904L, new Class[]{ADTestService.class}, PassportInnerObservableLoader.LoaderConverter.class)) {
            return (PassportInnerObservableLoader.LoaderConverter) PatchProxy.accessDispatch(new Object[]{service}, null, quickRedirect, true, "0c358ff5e248f66004deb82627a29a9b", new Class[]{ADTestService.class}, PassportInnerObservableLoader.LoaderConverter.class);
        }
        return new ADTestService$$Lambda$3(service);
    }

    @Override
    public Observable convert(Object request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, "e713c353b11e688f5358809d96eac494", 4611686018427387904L, new Class[]{Object.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, "e713c353b11e688f5358809d96eac494", new Class[]{Object.class}, Observable.class);
        }
        // handleABTest returns null when the activity or success callbacks are gone, or when the
        // A/B test does not pick type "A" with a request code. That null is returned here
        // unchanged.
        return ADTestService.accessHandleABTest(this.service, (LoginABTest) request);
    }
}
