package com.meituan.passport.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.accountmerge.AccountMergeUtils;
import com.meituan.passport.pojo.User;

/** The end of every way of logging in: the user is kept, the login screen answers OK and closes. */
public class LoginUtils {

    /** loginType: how the user logged in (100 password, 200 SMS code, 300 third party, 500 carrier). */
    public static void handleLoginSuccess(User user, FragmentActivity activity, int loginType) {
        handleLoginSuccess(user, activity, loginType, true);
    }

    /** With mergeVerify, a user whose accounts can be joined is asked first (account merge page). */
    public static void handleLoginSuccess(User user, FragmentActivity activity, int loginType, boolean mergeVerify) {
        if (mergeVerify) {
            AccountMergeUtils.mergeAccount(user, activity, loginType);
        } else {
            AccountMergeUtils.finishMerge(activity, loginType, user);
        }
    }

    public static void finishLogin(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
