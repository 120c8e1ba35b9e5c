/*
 * Reports China Telecom one-click login results. Success passes the caller's map to SkyeyeCenter.
 * A token failure builds a new map from its code and message and sends it to ExceptionReporter.
 * Both are tagged biz_passport and chinatelecom_login, and each method lets PatchProxy take over
 * first when a replacement is registered.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国电信一键登录sdk相关监测埋点
 */
public class ChinaTelecomLoginMonitor implements IPassportMonitor {
    /**
     * Static redirect handle read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLoginSuccess(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 4993744)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 4993744);
            return;
        }
        // The caller's map is reported as is under chinatelecom_login_success.
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinatelecom_login_success", kvData);
    }

    public void reportTokenFailure(int code, String message) {
        // Both parameters go into the argument array in order, with code boxed, so a replacement
        // sees the same inputs.
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, 6458458)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, 6458458);
            return;
        }
        // Built fresh on each call; a null message is kept as a null value rather than rejected.
        Map<String, Object> kvData = new HashMap<>();
        kvData.put("code", code);
        kvData.put("message", message);
        // Example: reportTokenFailure(-2, "no sim") reports chinatelecom_login_get_token_failed
        // with {code=-2, message=no sim}.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinatelecom_login_get_token_failed", "获取 token 失败", kvData);
    }

    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7827214)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7827214);
        }
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4767337)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4767337);
        }
        return "chinatelecom_login";
    }
}
