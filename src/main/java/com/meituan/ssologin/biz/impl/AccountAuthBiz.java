/*
 * Authenticates a session by password. The session id, encrypted password string and risk context
 * go into one PwdAuthRequest, which is sent through the service from getService(), and that
 * service's Observable is returned unchanged.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

import io.reactivex.Observable;

/**
 * 账号服务相关的Biz（账号认证）
 */
public class AccountAuthBiz extends BaseBiz {

    /**
     * 密码认证
     *
     * @param sessionId      身份Id
     * @param password       加密的密码串
     * @param loginAssistant 扩展参数
     * @return 登录返回信息
     */
    public Observable<LoginResponse> authenticateByPassword(String sessionId,
                                                            String password,
                                                            RiskRuleLoginContext loginAssistant) {

        // All three arguments go into the request as given. Nothing is checked or transformed
        // here.
        PwdAuthRequest request = new PwdAuthRequest(sessionId, password, loginAssistant);

        return getService().pwdAuth(request);
    }
}
