/* Stand-in for the passport SDK's default success of a carrier login (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginUtils;

/** Logs the user of a carrier login in, as a carrier login (500). */
public class UmcLoginSuccessCallback extends SuccessCallback<User> {

    public UmcLoginSuccessCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onLoginSuccess(User user, FragmentActivity activity) {
        LoginUtils.handleLoginSuccess(user, activity, 500);
    }
}
