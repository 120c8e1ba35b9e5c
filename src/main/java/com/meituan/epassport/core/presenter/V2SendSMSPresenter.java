/*
 * Changes only the request the voice-code presenter sends. The fields come from the parent, and
 * the mode comes from the owner.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.component.voice.YodaVoicePresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;

import java.util.Map;

import rx.Observable;

/**
 * Sends the texted login code: the voice-code request's fields, to sendMobileLoginSms.
 */
public class V2SendSMSPresenter extends YodaVoicePresenter {

    public V2SendSMSPresenter(ViewControllerOwner viewControllerOwner, int modeLogin) {
        super(viewControllerOwner, modeLogin);
    }

    @Override
    public Observable fetchData(Map codeParams) {
        // codeParams is passed to the API unchanged.
        return api.sendMobileLoginSms(codeParams);
    }
}
