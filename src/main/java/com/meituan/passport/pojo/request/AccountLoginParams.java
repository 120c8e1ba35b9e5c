package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

/** The account (name, mobile or mail) and password of a password login. */
public class AccountLoginParams extends BaseParams {
    public Param<String> account;
    public Param<String> password;

    @Override
    public boolean isValid() {
        return account != null && password != null;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        super.fillParams(params);
        putParam(params, "login", account.getValue());
        putParam(params, "password", password.getValue());
    }
}
