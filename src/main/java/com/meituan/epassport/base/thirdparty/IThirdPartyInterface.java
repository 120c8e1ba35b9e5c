package com.meituan.epassport.base.thirdparty;

import com.meituan.epassport.base.network.model.EPassportApiResponse;

import java.util.Map;

import rx.Observable;

/** The account server's calls that tie a third-party identity to a merchant account. */
public interface IThirdPartyInterface {
    Observable<EPassportApiResponse<Object>> bindWechat(Map<String, String> params);

    Observable<EPassportApiResponse<Object>> bindNation(Map<String, String> params);

    Observable<EPassportApiResponse<Object>> bindThirdParty(Map<String, String> params);

    Observable<EPassportApiResponse<Object>> bindCtDid(Map<String, String> params);
}
