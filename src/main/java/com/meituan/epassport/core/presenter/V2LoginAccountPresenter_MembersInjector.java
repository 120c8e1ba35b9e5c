package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/** V2LoginAccountPresenter's api field is AbsAccountPresenter's, so AbsAccountPresenter's injector does the work. */
public final class V2LoginAccountPresenter_MembersInjector {

    @SuppressWarnings("unchecked")
    public static MembersInjector<V2LoginAccountPresenter> create(Provider<EPassportApi> apiProvider) {
        return (MembersInjector) AbsAccountPresenter_MembersInjector.create(apiProvider);
    }
}
