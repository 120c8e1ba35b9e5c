package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

import io.reactivex.Observable;

/**
 * 授权相关Biz
 */
public class AuthorizationBiz extends BaseBiz {
    /**
     * 登录获取SsoId
     *
     * @param ticket    ticket一次性凭据
     * @return  SsoId
     */
    public Observable fetchSsoId(TgcLoginRequest tgcLoginRequest, String ticket, String account, String pwd) {

        // This returns a raw Observable, so callers cast the items themselves. The ticket and
        // account are passed alongside the request object, the pwd inside it (the body, not the URL).
        tgcLoginRequest.pwd = pwd;
        return getService().getSsoId(tgcLoginRequest, ticket, account);
    }

    /**
     * 登录获取SsoId
     *
     * @param tgcLoginRequest    登录Request
     * @return  SsoId
     */
    public Observable<TgcLoginResponse> fetchSsoIdAuth(TgcLoginRequest tgcLoginRequest) {

        return getService().getSsoIdAuth(tgcLoginRequest);
    }
}
