/*
 * Implements Dagger's MembersInjector to give SMSVerificationPresenter its API client. create or
 * the constructor stores a Provider. Each injectMembers call asks that provider for an instance
 * and assigns it to the presenter's api field. Injection has to complete before the presenter
 * sends a request.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSVerificationPresenter_MembersInjector implements MembersInjector<SMSVerificationPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the EPassportApi instance assigned on each injection.
     */
    public Provider<EPassportApi> provider;

    @Override
    public void injectMembers(SMSVerificationPresenter presenter) {
        injectPresenter(presenter);
    }

    public static MembersInjector<SMSVerificationPresenter> create(Provider<EPassportApi> provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true,
                "53cbb1675983d0a927c752e412062389", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true,
                    "53cbb1675983d0a927c752e412062389");
        }
        return new SMSVerificationPresenter_MembersInjector(provider);
    }

    public SMSVerificationPresenter_MembersInjector(Provider<EPassportApi> provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false,
                "1abb4f155a3146b61a223bebe0705fdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false,
                    "1abb4f155a3146b61a223bebe0705fdd");
            return;
        }
        // Checked only when assertions are enabled; otherwise a null provider goes unnoticed until
        // injectPresenter calls get.
        assert provider != null;
        this.provider = provider;
    }

    /**
     * Throws NullPointerException for a null presenter. Each call takes a new get() result from
     * the provider, so whether presenters share one client depends on the provider.
     */
    public void injectPresenter(SMSVerificationPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false,
                "8ec6f581dc1aa80921310c2f9f126e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false,
                    "8ec6f581dc1aa80921310c2f9f126e23");
        } else if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            presenter.api = this.provider.get();
        }
    }
}
