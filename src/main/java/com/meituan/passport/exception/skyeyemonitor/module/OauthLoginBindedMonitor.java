/*
 * Reports the two outcomes of a third-party login to a bound account. A success goes straight to
 * SkyeyeCenter; a failure goes through ExceptionReporter with the server error's code, type and
 * message. Both reports take their biz and module from getCategory and getEventName.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/** Records the results of logging in with a third-party account that is bound to a user. */
public class OauthLoginBindedMonitor implements IPassportMonitor {

    public void reportSuccess(Map<String, Object> extra) {
        SkyeyeCenter.reportSuccess(getCategory(), getEventName(), "oauth_login_binded_success", extra);
    }

    public void reportFailure(ApiException apiException) {
        // The third-party type is unknown here, so it is reported as "-999".
        reportFailure(apiException, null);
    }

    /** type: the third-party account's ("weixin", "tencent"), -999 when unknown. */
    public void reportFailure(ApiException apiException, String type) {
        Map<String, Object> error = new HashMap<>();
        // Only null becomes "-999"; an empty type is reported as it is.
        error.put("oauthType", type == null ? "-999" : type);
        // apiException must not be null: its fields are read here.
        error.put("code", apiException.code);
        error.put("type", apiException.type);
        error.put("message", apiException.getMessage());
        ExceptionReporter.reportException(getCategory(), getEventName(), "oauth_login_binded_failed", "三方账号登录失败", error);
    }

    public String getCategory() {
        return "biz_passport";
    }

    public String getEventName() {
        return "oauth_login_binded";
    }
}
