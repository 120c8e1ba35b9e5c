/*
 * Dagger factory that yields EPassportApi on demand: each get() pulls a Retrofit from the injected
 * provider, passes it to RestfulApiModule.provideEPassportApi and rejects a null result. No result
 * is cached here, so every get() repeats the call. Instances come from the static create method or
 * the constructor, both of which first defer to PatchProxy when a patch is registered.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestfulApiModule_ProvideAccApiServiceFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RestfulApiModule module;

    public Provider<Retrofit> retrofitProvider;

    /**
     * Implements the raw Factory type, so the typed result from getEPassportApi is returned as
     * Object.
     */
    @Override
    public Object get() {
        return getEPassportApi();
    }

    public RestfulApiModule_ProvideAccApiServiceFactory(RestfulApiModule module, Provider<Retrofit> retrofitProvider) {
        Object[] objects = {module, retrofitProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideAccApiServiceFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b5cec7cb04eaa3c6d932f9a0006eca4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b5cec7cb04eaa3c6d932f9a0006eca4c");
            return;
        }

        // These asserts run only when the JVM has assertions enabled; otherwise a null module or
        // provider is stored and fails later in getEPassportApi.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public EPassportApi getEPassportApi() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideAccApiServiceFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1198f6f11f719c803409379dd1277169", 4611686018427387904L)) {
            return (EPassportApi) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1198f6f11f719c803409379dd1277169");
        }

        // Preconditions.checkNotNull throws a NullPointerException carrying this message when
        // provideEPassportApi returns null.
        return Preconditions.checkNotNull(
                module.provideEPassportApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EPassportApi> create(RestfulApiModule module, Provider<Retrofit> retrofitProvider) {
        Object[] objects = {module, retrofitProvider};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule_ProvideAccApiServiceFactory.changeQuickRedirect;
        // Static method, so PatchProxy gets a null receiver and the static flag set to true.
        if (PatchProxy.isSupport(objects, null, RestfulApiModule_ProvideAccApiServiceFactory.changeQuickRedirect, true, "157919d4789410bae8079f67d9411d5e", 4611686018427387904L)) {
            return (Factory<EPassportApi>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "157919d4789410bae8079f67d9411d5e");
        }

        return new RestfulApiModule_ProvideAccApiServiceFactory(module, retrofitProvider);
    }
}
