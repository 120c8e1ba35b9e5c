/*
 * Fills a BindPhonePresenter's api field with an EPassportApi taken from a provider. create wraps
 * the provider in an injector, and each injectMembers call pulls a value from it and assigns that
 * value. Every method first offers its arguments to PatchProxy through the static redirect field,
 * and runs its own body only when no redirect accepts the call.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPhonePresenter_MembersInjector implements MembersInjector<BindPhonePresenter> {
    /**
     * Shared by all instances. When PatchProxy.isSupport accepts a call, accessDispatch handles it
     * and the method's own code below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> apiProvider;

    public BindPhonePresenter_MembersInjector(Provider<EPassportApi> apiProvider) {
        Object[] args = {apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "168aec7ee27c06de54e736e5f345f74e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "168aec7ee27c06de54e736e5f345f74e");
            return;
        }
        // The assert is checked only when assertions are enabled. Otherwise a null provider is
        // stored, and injectMembers later throws a NullPointerException at get().
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<BindPhonePresenter> create(Provider<EPassportApi> apiProvider) {
        Object[] args = {apiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1ea914ad1859773515255af7af2c522a", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(args, null, redirect, true, "1ea914ad1859773515255af7af2c522a");
        }
        return new BindPhonePresenter_MembersInjector(apiProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BindPhonePresenter instance) {
        Object[] args = {instance};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cbf822e837445e7211c52f45593ad3f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cbf822e837445e7211c52f45593ad3f9");
        } else if (instance != null) {
            // get() runs on every injection, so whether two presenters share one api object
            // depends on the provider.
            instance.api = this.apiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
