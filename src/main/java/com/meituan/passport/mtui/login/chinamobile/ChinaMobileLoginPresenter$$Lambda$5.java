/*
 * Runnable that holds one presenter and calls its hideProgress when run. postHideProgress creates
 * one and passes it to post, so the loading indicator is hidden when the queued task runs rather
 * than inline. Both create and run check PatchProxy first and dispatch there when it reports
 * support.
 */
package com.meituan.passport.mtui.login.chinamobile;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChinaMobileLoginPresenter$$Lambda$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChinaMobileLoginPresenter presenter;

    public ChinaMobileLoginPresenter$$Lambda$5(ChinaMobileLoginPresenter chinaMobileLoginPresenter) {
        this.presenter = chinaMobileLoginPresenter;
    }

    /**
     * Returns a fresh instance on each call unless a PatchProxy redirect supplies the result.
     */
    public static Runnable create(ChinaMobileLoginPresenter chinaMobileLoginPresenter) {
        Object[] objArr = {chinaMobileLoginPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "4bb8582ee0985adbc4fa90afd82e3a61", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "4bb8582ee0985adbc4fa90afd82e3a61");
        }
        return new ChinaMobileLoginPresenter$$Lambda$5(chinaMobileLoginPresenter);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "63c0f2d07208b3e676e388122f9c3ca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "63c0f2d07208b3e676e388122f9c3ca9");
            return;
        }
        // Delegates entirely to the presenter; this task adds no view check of its own.
        presenter.hideProgress();
    }
}
