/*
 * Fills the injected api field of a WeakPasswordPresenter as a dagger MembersInjector. create
 * wraps a provider of EPassportApi in a new injector. injectMembers casts its argument and
 * forwards it to injectFields, which takes one value from the provider per call and assigns it to
 * the presenter's public api field.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeakPasswordPresenter_MembersInjector implements MembersInjector {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> apiProvider;

    @Override
    public void injectMembers(Object instance) {
        // The unchecked cast throws ClassCastException if any other type is passed.
        injectFields((WeakPasswordPresenter) instance);
    }

    public WeakPasswordPresenter_MembersInjector(Provider<EPassportApi> apiProvider) {
        if (PatchProxy.isSupport(new Object[]{apiProvider}, this, changeQuickRedirect, false, "e79e0673d5936205772d3f74a863bb7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiProvider}, this, changeQuickRedirect, false, "e79e0673d5936205772d3f74a863bb7f");
            return;
        }
        // The assert is checked only when assertions are enabled; otherwise a null provider is
        // stored and fails later at injectFields.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<WeakPasswordPresenter> create(Provider<EPassportApi> apiProvider) {
        if (PatchProxy.isSupport(new Object[]{apiProvider}, null, changeQuickRedirect, true, "1a09070e209726f57c6d7974318f7c63", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(new Object[]{apiProvider}, null, changeQuickRedirect, true, "1a09070e209726f57c6d7974318f7c63");
        }
        return new WeakPasswordPresenter_MembersInjector(apiProvider);
    }

    public void injectFields(WeakPasswordPresenter instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "6dd2c397a249d7d9189b3a7017a6ee45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "6dd2c397a249d7d9189b3a7017a6ee45");
            return;
        }
        // A null instance fails here with an explicit message rather than at the field write
        // below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked once per injection; whether two presenters share one EPassportApi
        // depends on how the binding is scoped.
        instance.api = this.apiProvider.get();
    }
}
