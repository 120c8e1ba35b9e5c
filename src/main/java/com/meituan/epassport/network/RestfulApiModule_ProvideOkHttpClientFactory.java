/*
 * Dagger factory supplying OkHttpClient: get() takes a Context from the injected provider, hands
 * it to RestfulApiModule.provideOkHttpClient and fails on a null result. Nothing is cached here,
 * so each get() runs provideOkHttpClient again and builds a new client with new interceptors.
 * Construction goes through create or the constructor, each deferring to PatchProxy first.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestfulApiModule_ProvideOkHttpClientFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RestfulApiModule module;
    public Provider<Context> contextProvider;

    /**
     * Returns the typed client as Object because the class implements the raw Factory type.
     */
    @Override
    public Object get() {
        return getOkHttpClient();
    }

    public RestfulApiModule_ProvideOkHttpClientFactory(RestfulApiModule module, Provider<Context> contextProvider) {
        Object[] objects = {module, contextProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideOkHttpClientFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7d8b9fb105e0cd5973890618feb23c75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7d8b9fb105e0cd5973890618feb23c75");
            return;
        }

        // These null checks depend on assertions being enabled; without them a null
        // contextProvider surfaces only when getOkHttpClient calls get() on it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public OkHttpClient getOkHttpClient() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideOkHttpClientFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8c465642eee0fa43e6985df6c1451430", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8c465642eee0fa43e6985df6c1451430");
        }

        // The Context is fetched on every call, so each client uses whatever the provider returns
        // at that moment; a null client raises NullPointerException.
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(RestfulApiModule module, Provider<Context> contextProvider) {
        Object[] objects = {module, contextProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideOkHttpClientFactory.changeQuickRedirect;
        // Static entry point: PatchProxy is queried with no receiver and the static flag set to
        // true.
        if (PatchProxy.isSupport(objects, null, RestfulApiModule_ProvideOkHttpClientFactory.changeQuickRedirect, true, "3688992e436a4239becf7dbbba067746", 4611686018427387904L)) {
            return (Factory<OkHttpClient>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "3688992e436a4239becf7dbbba067746");
        }

        return new RestfulApiModule_ProvideOkHttpClientFactory(module, contextProvider);
    }
}
