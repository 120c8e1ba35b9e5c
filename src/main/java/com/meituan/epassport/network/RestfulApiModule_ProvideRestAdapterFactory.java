/*
 * Dagger factory for Retrofit: get() obtains an OkHttpClient from its provider, passes it to
 * RestfulApiModule.provideRetrofit and refuses a null result. Whatever the client provider does,
 * such as building a new client, happens inside each get() here, and no Retrofit is cached.
 * Instances are built via create or the constructor, which defer to PatchProxy when a patch
 * exists.
 */
package com.meituan.epassport.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestfulApiModule_ProvideRestAdapterFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RestfulApiModule module;
    public Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Raw Factory interface, so getRetrofit's result is returned as Object.
     */
    @Override
    public Object get() {
        return getRetrofit();
    }

    public RestfulApiModule_ProvideRestAdapterFactory(RestfulApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
        Object[] objects = {module, okHttpClientProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideRestAdapterFactory.changeQuickRedirect;
        // A patched constructor returns before the fields are set, leaving module and
        // okHttpClientProvider null unless the patch assigns them.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ab76f93fdc899b5aa9f621adbd286261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ab76f93fdc899b5aa9f621adbd286261");
            return;
        }

        // These assertions run only with assertions enabled; otherwise null arguments are stored
        // as given.
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit getRetrofit() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideRestAdapterFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5903be6a207d43db510c8b994c890b9f", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5903be6a207d43db510c8b994c890b9f");
        }

        // okHttpClientProvider.get() runs before provideRetrofit, so a failure building the client
        // propagates from here; a null Retrofit throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                                module.provideRetrofit(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(RestfulApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
        Object[] objects = {module, okHttpClientProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideRestAdapterFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, RestfulApiModule_ProvideRestAdapterFactory.changeQuickRedirect, true, "8eca66aecfe5626aa4f7358cb6518794", 4611686018427387904L)) {
            return (Factory<Retrofit>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "8eca66aecfe5626aa4f7358cb6518794");
        }

        return new RestfulApiModule_ProvideRestAdapterFactory(module, okHttpClientProvider);
    }
}
