package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;

/**
 * Logs in with a mobile number and a texted code: the voice-code login's fields, the code sent
 * as sms_code to loginByMobile.
 */
public class V2LoginMobilePresenter extends YodaVoiceLoginPresenter {

    public V2LoginMobilePresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }

    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo info) {
        super.initLoginInfo(info);
        mobileMap.put("sms_code", mobileMap.remove("voice_code"));
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        return api.loginByMobile(mobileMap);
    }
}
