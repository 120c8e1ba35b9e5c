/*
 * Reports China Unicom one-click login results. Success forwards the caller's map to SkyeyeCenter,
 * and a token failure builds a code and message map for ExceptionReporter. The module name is
 * chosen on each call from ChangeUnicomSDKHelper.useNewSdkForLogin. Every method first hands the
 * call to PatchProxy when a replacement is registered.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.utils.ChangeUnicomSDKHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国联通一键登录SDK相关监测埋点
 */
public class ChinaUnicomLoginMonitor implements IPassportMonitor {
    /**
     * Shared static redirect handle consulted by every PatchProxy check here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1916104)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1916104);
        }
        // This reads the login flag, not the get-mobile flag used by the pre-fetch monitor, so the
        // two can report under different module prefixes at the same time.
        if (ChangeUnicomSDKHelper.getInstance().useNewSdkForLogin()) {
            return "newchinaunicom_login";
        }
        return "chinaunicom_login";
    }


    public void reportLoginSuccess(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 9122850)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 9122850);
            return;
        }
        // The event key is the same for both SDKs; only the module from getModuleName
        // distinguishes them.
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinaunicom_login_success", kvData);
    }

    public void reportTokenFailure(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, 1260020)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, 1260020);
            return;
        }
        // A new map per call, with code boxed and message stored even when null.
        Map<String, Object> kvData = new HashMap<>();
        kvData.put("code", code);
        kvData.put("message", message);
        // Example: with the new SDK, reportTokenFailure(-1, "x") reports
        // chinaunicom_login_get_token_failed under module newchinaunicom_login with {code=-1,
        // message=x}.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinaunicom_login_get_token_failed", "获取 token 失败", kvData);
    }

    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14568397)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14568397);
        }
        return "biz_passport";
    }
}
