package com.meituan.passport.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Reports the outcome of each way of logging in (which page, which OAuth provider). */
public class StatisticsForLogin {
    private static final StatisticsForLogin INSTANCE = new StatisticsForLogin();

    public static StatisticsForLogin getInstance() {
        return INSTANCE;
    }

    public void reportLogin(Activity activity) {
        StatisticsUtils.reportEvent(activity, "b_login_success", "c_login");
    }

    public void reportLoginFailed(Activity activity, String loginType) {
        StatisticsUtils.reportEvent(activity, "b_login_failed", "c_login", type(loginType, null));
    }

    /** A login of the source page with that way (oauthType) that the server refused with code. */
    public void reportLoginFailed(Activity activity, String source, String oauthType, int code) {
        Map<String, Object> lab = type(source, oauthType);
        lab.put("code", code);
        StatisticsUtils.reportEvent(activity, "b_login_failed", "c_login", lab);
    }

    /** The result (1: logged in) of a login of the source page with that way. */
    public void reportLoginResult(Activity activity, String source, String oauthType, int result) {
        Map<String, Object> lab = type(source, oauthType);
        lab.put("result", result);
        StatisticsUtils.reportEvent(activity, "b_login_result", "c_login", lab);
    }

    public void reportOAuthClick(Activity activity, String page, String oauthType) {
        StatisticsUtils.reportClick(activity, "b_oauth_click", "c_login", type(page, oauthType));
    }

    public void reportOAuthSuccess(Activity activity, String page) {
        StatisticsUtils.reportEvent(activity, "b_oauth_success", "c_login", type(page, null));
    }

    public void reportOAuthFailed(Activity activity, String page) {
        StatisticsUtils.reportEvent(activity, "b_oauth_failed", "c_login", type(page, null));
    }

    private static Map<String, Object> type(String page, String oauthType) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("type", page);
        if (oauthType != null) {
            lab.put("oauth", oauthType);
        }
        return lab;
    }
}
