/*
 * Dagger members injector for SmsVerifyPresenter. create builds it around a Provider of
 * EPassportApi, and injectMembers later takes one EPassportApi from that provider and assigns it
 * to the presenter's api field. Every method first asks PatchProxy.isSupport whether a replacement
 * is registered under changeQuickRedirect; if so, the call goes to PatchProxy.accessDispatch and
 * the normal body is skipped.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsVerifyPresenter_MembersInjector implements MembersInjector<SmsVerifyPresenter> {
    /**
     * Not assigned in this class; each method hands it to PatchProxy.isSupport to decide whether
     * to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Provider<EPassportApi> epassportApiProvider;

    public SmsVerifyPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a74397fbb89e3a6dddcdda94cb6de9fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a74397fbb89e3a6dddcdda94cb6de9fa");
            return;
        }
        // The assert only runs when assertions are enabled; otherwise a null provider is kept, and
        // injectMembers throws NullPointerException when it calls get.
        assert provider != null;
        this.epassportApiProvider = provider;
    }

    public static MembersInjector<SmsVerifyPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f919a3ecddb03d49fab34f46c7b0e21", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f919a3ecddb03d49fab34f46c7b0e21");
        }
        return new SmsVerifyPresenter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SmsVerifyPresenter smsVerifyPresenter) {
        Object[] objArr = {smsVerifyPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41228886dfdf964f2a9bac1668d2a2af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41228886dfdf964f2a9bac1668d2a2af");
        } else if (smsVerifyPresenter != null) {
            // The provider is asked again on each injection, so whether presenters share one
            // EPassportApi depends on the provider's scope.
            smsVerifyPresenter.api = this.epassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
