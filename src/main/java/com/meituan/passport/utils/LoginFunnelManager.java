package com.meituan.passport.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the steps of a login to the statistics, as a funnel: the third-party authorization, the
 * login request and its result (1: logged in, else the server's code), by login way and action.
 */
public class LoginFunnelManager {
    private static final LoginFunnelManager INSTANCE = new LoginFunnelManager();

    public static LoginFunnelManager getInstance() {
        return INSTANCE;
    }

    public void reportAuthorizeResult(Activity activity, int result, String loginWay) {
        report(activity, "b_login_funnel_authorize", loginWay, null, result);
    }

    public void reportLoginRequest(Activity activity, String loginWay, String action) {
        report(activity, "b_login_funnel_request", loginWay, action, null);
    }

    public void reportLoginResult(Activity activity, int result, String loginWay, String action) {
        report(activity, "b_login_funnel_result", loginWay, action, result);
    }

    public void reportOAuthFunnelResult(Activity activity, String loginWay, String action, int result) {
        report(activity, "b_login_funnel_oauth", loginWay, action, result);
    }

    private static void report(Activity activity, String bid, String loginWay, String action, Integer result) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("way", loginWay);
        if (action != null) {
            lab.put("action", action);
        }
        if (result != null) {
            lab.put("result", result);
        }
        StatisticsUtils.reportEvent(activity, bid, "c_login", lab);
    }
}
