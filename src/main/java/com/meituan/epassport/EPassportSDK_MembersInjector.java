/*
 * Dagger members injector that fills EPassportSDK's mEPassportApi field from a Provider of
 * EPassportApi. create wraps a provider in a new injector, and injectMembers, Dagger's entry
 * point, forwards to injectSdk. injectSdk calls the provider on every injection, so each target
 * gets whatever the provider returns at that moment. Every method first offers its call to
 * PatchProxy and returns early when isSupport accepts it.
 */
package com.meituan.epassport;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EPassportSDK_MembersInjector implements MembersInjector<EPassportSDK> {

    /**
     * Set by the constructor and read on each injectSdk call.
     */
    public Provider<EPassportApi> apiProvider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void injectSdk(EPassportSDK sdk) {
        Object[] params = {sdk};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5460650815b43acf0afe1f21b7662ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5460650815b43acf0afe1f21b7662ce2");
            return;
        }
        // A null target fails fast with NullPointerException rather than being skipped silently.
        if (sdk != null) {
            sdk.mEPassportApi = this.apiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public EPassportSDK_MembersInjector(Provider<EPassportApi> apiProvider) {
        Object[] params = {apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "eac014be917f78657d255257aee4f68f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "eac014be917f78657d255257aee4f68f");
            return;
        }
        // assert runs only when JVM assertions are enabled, so a null provider is normally stored
        // and first fails at injection time.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<EPassportSDK> create(Provider<EPassportApi> provider) {
        Object[] params = {provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "0e07c2b88feb1801654d5bce9824669a", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(params, null, redirect, true, "0e07c2b88feb1801654d5bce9824669a");
        }
        // Builds a new injector on each call; injectors built from the same provider share it.
        return new EPassportSDK_MembersInjector(provider);
    }

    @Override
    public void injectMembers(EPassportSDK instance) {
        // All the work, including the null check, happens in injectSdk.
        injectSdk(instance);
    }
}
