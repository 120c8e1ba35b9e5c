/*
 * Fills ChangeAccountPresenter's api field from a Provider: create wraps the provider, and
 * injectMembers must run on a presenter before its changeAccount uses api.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeAccountPresenter_MembersInjector implements MembersInjector<ChangeAccountPresenter> {
    public Provider<EPassportApi> apiProvider;

    public ChangeAccountPresenter_MembersInjector(Provider<EPassportApi> provider) {
        // This is checked only when assertions are enabled; otherwise a null provider fails later,
        // in injectMembers.
        assert provider != null;
        this.apiProvider = provider;
    }
    public static MembersInjector<ChangeAccountPresenter> create(Provider<EPassportApi> provider) {
        return new ChangeAccountPresenter_MembersInjector(provider);
    }
    @Override
    public void injectMembers(ChangeAccountPresenter instance) {
        if (instance != null) {
            instance.api = this.apiProvider.get();
            return;
        }
        // A null presenter is rejected rather than silently skipped.
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
