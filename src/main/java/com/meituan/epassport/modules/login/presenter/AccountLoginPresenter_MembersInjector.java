/*
 * Injects a presenter's api field for dagger, implementing MembersInjector for
 * AccountLoginPresenter. create wraps a Provider of EPassportApi in a new injector, and
 * injectMembers then calls that provider's get once for each presenter it is given, so every
 * injection takes whatever the provider returns at that moment.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLoginPresenter_MembersInjector implements MembersInjector<AccountLoginPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> epassportApiProvider;

    public AccountLoginPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement registered under changeQuickRedirect,
        // the call is routed through accessDispatch and the assignment below never runs, so
        // epassportApiProvider stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89665d6d1d1b0006d2d00c6c6c71c002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89665d6d1d1b0006d2d00c6c6c71c002");
            return;
        }
        // The assert only fires when assertions are enabled; otherwise a null provider is stored
        // and only fails later, with a NullPointerException at get() in injectMembers.
        assert provider != null;
        this.epassportApiProvider = provider;
    }

    public static MembersInjector<AccountLoginPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "749fc648eaa88d4165a4556da55890ca", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "749fc648eaa88d4165a4556da55890ca");
        }
        return new AccountLoginPresenter_MembersInjector(provider);
    }

    public void injectMembers(AccountLoginPresenter accountLoginPresenter) {
        Object[] objArr = {accountLoginPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "feb0825feec1c4c1af4e46b240c64360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "feb0825feec1c4c1af4e46b240c64360");
            return;
        }
        // A null presenter is refused with an explicit NullPointerException before the provider is
        // asked for anything.
        if (accountLoginPresenter != null) {
            accountLoginPresenter.api = this.epassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
