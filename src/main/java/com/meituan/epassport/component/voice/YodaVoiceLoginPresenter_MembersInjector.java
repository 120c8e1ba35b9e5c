/*
 * Fills YodaVoiceLoginPresenter.api from a Provider of EPassportApi. Each injectMembers call asks
 * the provider again.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YodaVoiceLoginPresenter_MembersInjector implements MembersInjector<YodaVoiceLoginPresenter> {
  public Provider<EPassportApi> apiProvider;

  public YodaVoiceLoginPresenter_MembersInjector(Provider<EPassportApi> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(YodaVoiceLoginPresenter instance) {
    // A null target is rejected with an explicit NullPointerException before the provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }

  public static MembersInjector<YodaVoiceLoginPresenter> create(
      Provider<EPassportApi> apiProvider) {
    return new YodaVoiceLoginPresenter_MembersInjector(apiProvider);
  }
}
