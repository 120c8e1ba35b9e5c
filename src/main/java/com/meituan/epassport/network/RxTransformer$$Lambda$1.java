/*
 * A shared, stateless transformer that checkResponse hands out. Applying it to a stream of
 * responses runs RxTransformer.mapErrors, which turns failed responses into errors. A PatchProxy
 * check runs first and can replace that result.
 */
package com.meituan.epassport.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class RxTransformer$$Lambda$1 implements Observable.Transformer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves every caller, since the object keeps no per-call state.
     */
    public static final RxTransformer$$Lambda$1 instance = new RxTransformer$$Lambda$1();

    public static Observable.Transformer getInstance() {
        return instance;
    }

    @Override
    public Object call(Object observable) {
        if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, false, "55408209af48f59ef8f1e143e2472587", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, false, "55408209af48f59ef8f1e143e2472587");
        }
        return RxTransformer.mapErrors((Observable) observable);
    }
}
