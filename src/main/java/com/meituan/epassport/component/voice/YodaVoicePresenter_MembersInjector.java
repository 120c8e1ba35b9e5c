/*
 * Dagger members injector that sets YodaVoicePresenter.api from a provider. A null presenter
 * throws NullPointerException, and each injection asks the provider once.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YodaVoicePresenter_MembersInjector implements MembersInjector<YodaVoicePresenter> {
  public Provider<EPassportApi> apiProvider;

  public YodaVoicePresenter_MembersInjector(Provider<EPassportApi> apiProvider) {  
    // This check runs only when JVM assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<YodaVoicePresenter> create(Provider<EPassportApi> apiProvider) {  
      return new YodaVoicePresenter_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(YodaVoicePresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeated injections share one api depends on the provider's binding.
    instance.api = apiProvider.get();
  }

}
