/*
 * Wraps a PassportObservableLoader as an RxJava Action0 whose call() reaches the loader's private
 * notifySubscribe() through the static PassportObservableLoader.dispatchSubscribe. create() is the
 * factory, and the wrapped loader is fixed at construction.
 */
package com.meituan.epassport.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class PassportObservableLoader$$Lambda$1 implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PassportObservableLoader loader;

    public PassportObservableLoader$$Lambda$1(PassportObservableLoader loader) {
        this.loader = loader;
    }

    public static Action0 create(PassportObservableLoader loader) {
        return new PassportObservableLoader$$Lambda$1(loader);
    }

    @Override
    public void call() {
        // If Robust's PatchProxy reports a replacement for this method, the call goes to
        // accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c581e28d1e5bead893f7db27229cef37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c581e28d1e5bead893f7db27229cef37");
            return;
        }
        PassportObservableLoader.dispatchSubscribe(this.loader);
    }
}
