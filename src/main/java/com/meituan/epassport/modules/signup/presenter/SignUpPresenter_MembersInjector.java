/*
 * Supplies a SignUpPresenter with its EPassportApi as a Dagger MembersInjector. create or the
 * constructor stores the Provider, and injectMembers delegates to injectPresenter, which takes one
 * instance from the Provider and assigns it to the presenter's passportApi field. Before its
 * normal body, each method checks PatchProxy through the static changeQuickRedirect and dispatches
 * to a registered patch instead when one exists.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector implements MembersInjector<SignUpPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for every later injection; each call to injectPresenter asks it for an instance again.
     */
    public Provider<EPassportApi> epassportApi;

    @Override
    public void injectMembers(SignUpPresenter signUpPresenter) {
        injectPresenter(signUpPresenter);
    }

    public SignUpPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the provider below is never stored.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ad60ed15d437fa664d29b68587782b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ad60ed15d437fa664d29b68587782b6");
            return;
        }
        // Only enforced when assertions are enabled; otherwise a null provider fails when the
        // first presenter is injected.
        assert provider != null;
        this.epassportApi = provider;
    }

    public static MembersInjector<SignUpPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "925484aa11c88fb61388c59129440d95", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "925484aa11c88fb61388c59129440d95");
        }
        return new SignUpPresenter_MembersInjector(provider);
    }

    public void injectPresenter(SignUpPresenter signUpPresenter) {
        Object[] objArr = {signUpPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "862b2d18f7020916f0e0a78a03cc4527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "862b2d18f7020916f0e0a78a03cc4527");
        } else if (signUpPresenter != null) {
            signUpPresenter.passportApi = this.epassportApi.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
