/*
 * Reuses the voice-code presenter's injector for V2SendSMSPresenter, whose injected api field is
 * declared in that parent.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.component.voice.YodaVoicePresenter_MembersInjector;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/** V2SendSMSPresenter's api field is YodaVoicePresenter's, so YodaVoicePresenter's injector does the work. */
public final class V2SendSMSPresenter_MembersInjector {

    @SuppressWarnings("unchecked")
    public static MembersInjector<V2SendSMSPresenter> create(Provider<EPassportApi> apiProvider) {
        // The unchecked raw cast lets the parent's injector serve this subclass, since the only
        // field it fills belongs to the parent.
        return (MembersInjector) YodaVoicePresenter_MembersInjector.create(apiProvider);
    }
}
