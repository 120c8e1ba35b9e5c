/*
 * Supplies a ChangePwdPresenter with its EPassportApi as a Dagger MembersInjector. create or the
 * constructor stores the Provider, and injectMembers hands off to injectPresenter, which takes one
 * instance from the Provider and writes it into the presenter's api field. Each method first asks
 * PatchProxy, using the static changeQuickRedirect, whether a replacement is registered; if so,
 * the call is dispatched there and the normal body does not run.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePwdPresenter_MembersInjector implements MembersInjector<ChangePwdPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Provider is queried on every injection, so whether presenters share one EPassportApi or
     * get separate ones is decided by the Provider, not here.
     */
    public Provider<EPassportApi> epassportApi;

    @Override
    public void injectMembers(ChangePwdPresenter changePwdPresenter) {
        injectPresenter(changePwdPresenter);
    }

    public ChangePwdPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the provider below is never stored.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bac77ed2ffe8266c22f415979fc3c9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bac77ed2ffe8266c22f415979fc3c9c");
            return;
        }
        // The assert is checked only when assertions are enabled; otherwise a null provider is
        // stored and fails on the first injection.
        assert provider != null;
        this.epassportApi = provider;
    }

    public static MembersInjector<ChangePwdPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d1c8ff1bb1563a757eae4301ff2b1209", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d1c8ff1bb1563a757eae4301ff2b1209");
        }
        return new ChangePwdPresenter_MembersInjector(provider);
    }

    public void injectPresenter(ChangePwdPresenter changePwdPresenter) {
        Object[] objArr = {changePwdPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fd20c3ce32aad197e990d8988bab6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fd20c3ce32aad197e990d8988bab6b1");
        } else if (changePwdPresenter != null) {
            changePwdPresenter.api = this.epassportApi.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
