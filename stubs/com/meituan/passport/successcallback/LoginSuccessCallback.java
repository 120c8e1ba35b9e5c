/* Stand-in for the passport SDK's login success callback (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsForLogin;

/** A login of one kind (loginType, see LoginUtils) that succeeded: reported, then the user is logged in. */
public class LoginSuccessCallback extends SuccessCallback<User> {
    private final int loginType;

    public LoginSuccessCallback(Fragment fragment, int loginType) {
        super(fragment);
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(User user, Fragment fragment) {
        StatisticsForLogin.getInstance().reportLogin(fragment.getActivity());
        LoginUtils.handleLoginSuccess(user, fragment.getActivity(), loginType);
    }
}
