/*
 * Verifies an account and phone number pair by forwarding the caller's CheckedPhoneAndMisRequest
 * to getService() and returning the Observable of CheckedPhoneAndMisResponse unchanged.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.biz.api.IVerifyAccountAndPhoneBiz;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

import io.reactivex.Observable;

/**
 * 账号和手机号码校验相关Biz
 */
public class VerifyAccountAndPhoneBiz extends BaseBiz implements IVerifyAccountAndPhoneBiz {
    /**
     * 账号和手机号码校验
     *
     * @param requestBody 账号和手机号码校验Request
     * @return 响应body
     */
    @Override
    public Observable<CheckedPhoneAndMisResponse> checkAccountAndPhone(CheckedPhoneAndMisRequest requestBody) {
        return getService().checkedPhoneAndMis(requestBody);
    }
}
