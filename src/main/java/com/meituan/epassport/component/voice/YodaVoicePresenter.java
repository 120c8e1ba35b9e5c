/*
 * Presenter that requests a voice verification code. initInfo turns a RetrieveInfo into request
 * parameters in the inherited retrieveCodeMap, and fetchData sends a parameter map through the
 * injected api. The api field is filled by member injection and stays null until then, so
 * injection must happen before any fetch.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

/**
 * 语音验证码 Presenter
 */
public class YodaVoicePresenter extends AbsSendSMSPresenter {

    /**
     * Set by YodaVoicePresenter_MembersInjector.injectMembers.
     */
    @Inject
    public EPassportApi api;

    /**
     * 绑定initInfo 方法的参数
     */
    @Override
    public void initInfo(Object info) {
        // Any object that is not a RetrieveInfo throws ClassCastException here.
        fillRetrieveInfo((RetrieveInfo) info);
    }

    /**
     * @param modeLogin    modeLogin参数为当前页面是什么模式
     */
    public YodaVoicePresenter(ViewControllerOwner viewControllerOwner, int modeLogin) {
        super(viewControllerOwner, modeLogin);
    }


    /**
     * 绑定RetrieveInfo，将数据填充到retrieveCodeMap中作为参数
     */
    public void fillRetrieveInfo(RetrieveInfo info) {
        // The map is cleared first so that keys from an earlier call do not leak into this
        // request, for example isWaiMaiLogin.
        retrieveCodeMap.clear();
        this.info = info;
        retrieveCodeMap.put("mobile", info.getMobile());
        // Numbers become strings by concatenation, so a part type of 2 is sent as "2".
        retrieveCodeMap.put("part_type", "" + info.getPartType());
        retrieveCodeMap.put("intercode", "" + info.getIntercode());
        retrieveCodeMap.put("dynamic_bg_source", "");
        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    /**
     * 语音验证码实际请求
     */
    @Override
    public Observable fetchData(Map codeParams) {
        return api.sendMobileLoginVoiceCode(codeParams);
    }

}
