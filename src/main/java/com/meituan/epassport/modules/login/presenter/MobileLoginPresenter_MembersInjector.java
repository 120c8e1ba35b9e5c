/*
 * Fills the ePassportApi field of a MobileLoginPresenter from a stored EPassportApi provider, as a
 * Dagger MembersInjector. create wraps the provider in an injector, and injectMembers later pulls
 * one value from it per call. Each method first asks PatchProxy whether the static
 * changeQuickRedirect hook takes the call; if so, the dispatched result replaces the normal body.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileLoginPresenter_MembersInjector implements MembersInjector<MobileLoginPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and read on every injectMembers call, so each injection gets whatever
     * the provider returns at that moment.
     */
    public Provider<EPassportApi> epassportApiProvider;

    public MobileLoginPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] args = new Object[]{provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bc8bbfb5aa16b87a2a9e3189ff153b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bc8bbfb5aa16b87a2a9e3189ff153b5d");
        } else {
            // The assert runs only when assertions are enabled; otherwise a null provider is
            // stored and fails later in injectMembers.
            assert provider != null;
            this.epassportApiProvider = provider;
        }
    }

    public static MembersInjector<MobileLoginPresenter> create(Provider<EPassportApi> provider) {
        Object[] args = new Object[]{provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0a48d1d750f29c02ec4c5ddc2280b429", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(args, null, redirect, true, "0a48d1d750f29c02ec4c5ddc2280b429");
        } else {
            return new MobileLoginPresenter_MembersInjector(provider);
        }
    }

    @Override
    public void injectMembers(MobileLoginPresenter mobileLoginPresenter) {
        Object[] args = new Object[]{mobileLoginPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7af115e142a0d18a09f746de18942860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7af115e142a0d18a09f746de18942860");
        } else if (mobileLoginPresenter != null) {
            mobileLoginPresenter.ePassportApi = this.epassportApiProvider.get();
        } else {
            // A null target is rejected here instead of being skipped.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
