package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.SSOLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Login with another app's account (TYPE_SSO_LOGIN): sends its token, answers this app's user. */
public class SSOLoginService extends NetWorkService<SSOLoginParams, User> {

    @Override
    public void execute() {
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().ssoLogin(params.buildParams()));
        }
    }
}
