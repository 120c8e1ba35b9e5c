package com.meituan.passport.service;

import com.meituan.passport.handler.exception.PassportWrongExceptionHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Password login (TYPE_ACCOUNT_LOGIN): sends the account and password, answers the user. */
public class AccountLoginService extends NetWorkService<AccountLoginParams, User> {

    /** A wrong password is counted for the page; after three, a code login is offered. */
    @Override
    public void execute() {
        if (params != null && params.isValid() && getActivity() != null) {
            PassportWrongExceptionHandler wrongPassword = getFragment() != null
                    ? new PassportWrongExceptionHandler(getFragment(), params.account.getValue(), getFailedCallbacks())
                    : new PassportWrongExceptionHandler(getActivity(), params.account.getValue(), getFailedCallbacks());
            load(NetUtils.getPassportApi().login(params.buildParams()), wrongPassword);
        }
    }
}
