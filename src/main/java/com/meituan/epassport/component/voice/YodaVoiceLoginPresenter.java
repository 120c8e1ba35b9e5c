/*
 * Builds a mobile-plus-voice-code login request. initLoginInfo writes the form fields into the
 * inherited mobileMap, and generateRequest posts that map through EPassportApi. The api field is
 * filled by YodaVoiceLoginPresenter_MembersInjector, so injection must happen before any request
 * is generated.
 */
package com.meituan.epassport.component.voice;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import javax.inject.Inject;

import rx.Observable;

public class YodaVoiceLoginPresenter extends AbsMobilePresenter {
    @Inject
    public EPassportApi api;

    public YodaVoiceLoginPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }


    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo info) {
        loginInfo = info;
        // Clearing first drops keys such as isWaiMaiLogin left over from an earlier attempt.
        // Numbers are converted to strings, so a part type of 0 is sent as "0", and
        // dynamic_bg_source is always sent empty.
        mobileMap.clear();
        mobileMap.put("mobile", info.getMobile().toString());
        mobileMap.put("voice_code", info.getSmsCode().toString());
        mobileMap.put("intercode", "" + info.getInterCode());
        mobileMap.put("part_type", "" + info.getPartType());
        mobileMap.put("dynamic_bg_source", "");
        if (info.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        return api.loginByMobileVoiceV2(mobileMap);
    }

    @Override
    public boolean isNeedWeakPassWord() {
        // The weak-password step is turned off for this login.
        return false;
    }
}
