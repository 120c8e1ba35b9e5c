package com.meituan.epassport.base.thirdparty;

import java.util.Map;

import rx.Observable;

/** The account server's calls that tie a third-party identity to a merchant account. */
public interface IThirdPartyInterface {
    Observable bindWechat(Map<String, String> params);

    Observable bindNation(Map<String, String> params);

    Observable bindThirdParty(Map<String, String> params);

    Observable bindCtDid(Map<String, String> params);
}
