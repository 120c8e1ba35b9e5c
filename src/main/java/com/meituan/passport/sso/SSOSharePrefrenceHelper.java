package com.meituan.passport.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.nio.charset.StandardCharsets;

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

    /** The portrait URL kept for the account of that mobile, null when none is kept. */
    public static String getPortraitUrl(Context context, String mobile) {
        return getSharedPreferences(context).getString("portrait_" + encodeMobile(mobile), null);
    }

    /** The same as getPortraitUrl. */
    public static String getPicUrl(Context context, String mobile) {
        return getPortraitUrl(context, mobile);
    }

    /** The mobile as it is stored on the phone (Base64, not in plain sight). */
    public static String encodeMobile(String mobile) {
        return mobile == null ? "" : Base64.encodeToString(mobile.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The mobile of a stored value; "" when there is none or it cannot be read. */
    public static String decodeMobile(String stored) {
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }
}
