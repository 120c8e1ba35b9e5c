/*
 * Dagger members injector that fills the apiService field of a CaptchaDialogFragment from an
 * EPassportApi provider. create wraps a provider in a new injector, and injectMembers or
 * injectFragment then pulls one value from that provider for each fragment passed in. The provider
 * is kept for the injector's life and queried again on every injection. Each non-trivial method
 * first asks PatchProxy whether a replacement is registered in the static changeQuickRedirect; if
 * one is, the call is handed over and the method's own body is skipped.
 */
package com.meituan.epassport.dialog;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptchaDialogFragment_MembersInjector implements MembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> epassportApiProvider;

    @Override
    public void injectMembers(Object instance) {
        // The raw MembersInjector signature takes Object, so this cast throws ClassCastException
        // for anything that is not a CaptchaDialogFragment.
        injectFragment((CaptchaDialogFragment) instance);
    }

    public CaptchaDialogFragment_MembersInjector(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39ea4530c1ea1f3b5ffe30addb4b44f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39ea4530c1ea1f3b5ffe30addb4b44f9");
            return;
        }
        // This check runs only when Java assertions are enabled.
        assert epassportApiProvider != null;
        this.epassportApiProvider = epassportApiProvider;
    }

    public static MembersInjector<CaptchaDialogFragment> create(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0201a03fe84909d1fc436a1ff370ab44", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0201a03fe84909d1fc436a1ff370ab44");
        }
        return new CaptchaDialogFragment_MembersInjector(epassportApiProvider);
    }

    public void injectFragment(CaptchaDialogFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "800498d1ba6706c1f09bf2fe6e75b3c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "800498d1ba6706c1f09bf2fe6e75b3c5");
            return;
        }
        if (fragment != null) {
            // get() is called once per injection, so whether different fragments share one
            // EPassportApi depends on how the provider is scoped.
            fragment.apiService = this.epassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
