/*
 * Gives V2LoginMobilePresenter an injector by reusing the voice-login presenter's injector,
 * because the injected api field is declared in that parent.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter_MembersInjector;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/** V2LoginMobilePresenter's api field is YodaVoiceLoginPresenter's, so YodaVoiceLoginPresenter's injector does the work. */
public final class V2LoginMobilePresenter_MembersInjector {

    @SuppressWarnings("unchecked")
    public static MembersInjector<V2LoginMobilePresenter> create(Provider<EPassportApi> apiProvider) {
        // The raw cast is unchecked; it works because an injector that fills the parent's field
        // can fill it on any subclass instance.
        return (MembersInjector) YodaVoiceLoginPresenter_MembersInjector.create(apiProvider);
    }
}
