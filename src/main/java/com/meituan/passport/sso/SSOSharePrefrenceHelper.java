package com.meituan.passport.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/** The passport SDK's own settings store, and the account that this app shares for SSO. */
public class SSOSharePrefrenceHelper {
    static final String PREFS = "passport_sso";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in account of this app, or null when no one is signed in. */
    public static SSOInfo getSSOInfo(Context context) {
        UserCenter center = UserCenter.getInstance(context);
        if (!center.isLogin()) {
            return null;
        }
        User user = center.getUser();
        SSOInfo info = new SSOInfo();
        info.id = user.id;
        info.username = user.username;
        info.mobile = user.mobile;
        info.token = user.token;
        info.packagename = context.getPackageName();
        info.available = true;
        return info;
    }
}
