/*
 * Supplies a RebindPhonePresenter with its EPassportApi. The static create factory builds an
 * injector around a provider, and injectMembers fetches from that provider and writes the result
 * into the presenter's api field, rejecting a null presenter. Each call is first offered to
 * PatchProxy and falls through to the real body only when no redirect applies.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RebindPhonePresenter_MembersInjector implements MembersInjector<RebindPhonePresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> apiProvider;

    public RebindPhonePresenter_MembersInjector(Provider<EPassportApi> apiProvider) {
        Object[] args = {apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect handles construction, the constructor returns before apiProvider is
        // assigned.
        if (PatchProxy.isSupport(args, this, redirect, false, "6aed1e9c6a8501391e5636ccf2383caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6aed1e9c6a8501391e5636ccf2383caa");
            return;
        }
        // This runs only with assertions enabled. Without them, a null provider is kept and
        // surfaces as a NullPointerException when injectMembers calls get().
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<RebindPhonePresenter> create(Provider<EPassportApi> apiProvider) {
        Object[] args = {apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "086cc338762a00c0d55bb55b57540910", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(args, null, redirect, true, "086cc338762a00c0d55bb55b57540910");
        }
        return new RebindPhonePresenter_MembersInjector(apiProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RebindPhonePresenter instance) {
        Object[] args = {instance};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d60b8564172f935e3ad3620755cdba94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d60b8564172f935e3ad3620755cdba94");
        } else if (instance != null) {
            // A fresh get() per injection, so sharing of the api object between presenters is
            // decided by the provider.
            instance.api = this.apiProvider.get();
        } else {
            // Reached only for a null target that PatchProxy did not take.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
