/*
 * Declares one reactive call that checks an account and phone pair sent as a request object.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

import io.reactivex.Observable;

public interface IVerifyAccountAndPhoneBiz {
    Observable<CheckedPhoneAndMisResponse> checkAccountAndPhone(CheckedPhoneAndMisRequest request);
}
