/*
 * Runnable that holds a presenter and an account string, and when run calls showAccount on that
 * presenter with that account. ChinaMobileLoginPresenter.postLoginAccount builds one through
 * create and hands it to post. Both create and run first ask PatchProxy whether a redirect handles
 * the call; if one does, they dispatch to it and skip their own body.
 */
package com.meituan.passport.mtui.login.chinamobile;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChinaMobileLoginPresenter$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChinaMobileLoginPresenter presenter;
    private final String account;

    public ChinaMobileLoginPresenter$$Lambda$1(ChinaMobileLoginPresenter chinaMobileLoginPresenter, String str) {
        this.presenter = chinaMobileLoginPresenter;
        this.account = str;
    }

    /**
     * Static factory. With no redirect it returns a new instance that holds both arguments as
     * given, nulls included.
     */
    public static Runnable create(ChinaMobileLoginPresenter chinaMobileLoginPresenter, String str) {
        Object[] objArr = {chinaMobileLoginPresenter, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "e12fc61ee4257aa0c3975a3f57a6dc8b", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "e12fc61ee4257aa0c3975a3f57a6dc8b");
        }
        return new ChinaMobileLoginPresenter$$Lambda$1(chinaMobileLoginPresenter, str);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "da104e7818710faa2f5c3e59ab56fcea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "da104e7818710faa2f5c3e59ab56fcea");
            return;
        }
        // The account was captured when create was called, so a later change to the presenter's
        // fields does not alter what this task shows.
        presenter.showAccount(account);
    }
}
