package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.utils.NetUtils;

/** Password login (TYPE_ACCOUNT_LOGIN): sends the account and password, answers the user. */
public class AccountLoginService extends NetWorkService<AccountLoginParams, User> {

    @Override
    public void execute() {
        FragmentActivity activity = getActivity();
        if (activity == null || params == null || !params.isValid()) {
            return;
        }
        ExceptionHandler handler = (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                .add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();
        PassportObservableLoader.create().setExceptionHandler(handler)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(NetUtils.getPassportApi().login(params.buildParams()))
                .setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
