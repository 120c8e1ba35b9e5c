package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsForLogin;

/** A password login that succeeded: reported, then the user is logged in. */
public class AccountLoginSuccessCallback extends SuccessCallback<User> {
    public static final int LOGIN_TYPE = 100;

    public AccountLoginSuccessCallback(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(User user, Fragment fragment) {
        StatisticsForLogin.getInstance().reportLogin(fragment.getActivity());
        LoginUtils.handleLoginSuccess(user, fragment.getActivity(), LOGIN_TYPE);
    }
}
