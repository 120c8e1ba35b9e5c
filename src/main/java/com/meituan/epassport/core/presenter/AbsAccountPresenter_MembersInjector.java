/*
 * Sets the api field of an AbsAccountPresenter, or of any subclass instance, from the given
 * provider. The V2 account presenter's injector returns this same injector, and a null target
 * throws before the provider is asked.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Injects the account API into AbsAccountPresenter (Dagger's member injector for the class). */
public final class AbsAccountPresenter_MembersInjector implements MembersInjector<AbsAccountPresenter> {
    private final Provider<EPassportApi> apiProvider;

    public AbsAccountPresenter_MembersInjector(Provider<EPassportApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<AbsAccountPresenter> create(Provider<EPassportApi> apiProvider) {
        return new AbsAccountPresenter_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(AbsAccountPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each injectMembers call, so whether two presenters share
        // one api object depends on how the provider is bound.
        instance.api = apiProvider.get();
    }
}
