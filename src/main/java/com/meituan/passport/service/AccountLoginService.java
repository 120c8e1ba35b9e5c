package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Password login (TYPE_ACCOUNT_LOGIN): sends the account and password, answers the user. */
public class AccountLoginService extends NetWorkService<AccountLoginParams, User> {

    @Override
    public void execute() {
        if (params != null && params.isValid()) {
            load(NetUtils.getPassportApi().login(params.buildParams()));
        }
    }
}
