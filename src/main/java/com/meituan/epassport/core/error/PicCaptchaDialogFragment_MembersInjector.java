/*
 * Fills the passportApi field of PicCaptchaDialogFragment from a Provider of EPassportApi,
 * following Dagger's MembersInjector contract. create or the constructor stores the provider.
 * injectMembers forwards to injectFragment, which asks the provider for a value on each call and
 * assigns it to the fragment.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicCaptchaDialogFragment_MembersInjector implements MembersInjector<PicCaptchaDialogFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> passportApiProvider;

    @Override
    public void injectMembers(PicCaptchaDialogFragment instance) {
        injectFragment(instance);
    }

    public static MembersInjector<PicCaptchaDialogFragment> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a08b060d3ee197981ad4b306333d5d8e", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a08b060d3ee197981ad4b306333d5d8e");
        }
        return new PicCaptchaDialogFragment_MembersInjector(provider);
    }

    public PicCaptchaDialogFragment_MembersInjector(Provider<EPassportApi> passportApiProvider) {
        Object[] objArr = {passportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0743f9b8381fc01b32a21f3183b02e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0743f9b8381fc01b32a21f3183b02e5d");
            return;
        }
        // The assert is checked only when Java assertions are enabled. Otherwise a null provider
        // is stored and fails later with a NullPointerException inside injectFragment.
        assert passportApiProvider != null;
        this.passportApiProvider = passportApiProvider;
    }

    /**
     * A null fragment is rejected with an explicit NullPointerException before the provider is
     * consulted.
     */
    public void injectFragment(PicCaptchaDialogFragment instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c34b5a82b3eac3be9d6df168475805f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c34b5a82b3eac3be9d6df168475805f");
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.passportApi = this.passportApiProvider.get();
        }
    }
}
