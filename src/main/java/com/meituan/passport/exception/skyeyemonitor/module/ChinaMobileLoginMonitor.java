/*
 * Reports China Mobile one-click login results. A success forwards the caller's map to
 * SkyeyeCenter. A token failure is turned into a new map holding code and message, which is sent
 * to ExceptionReporter. Both reports use biz_passport and module chinamobile_login, and every
 * method first lets PatchProxy take over the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国移动一键登录SDK相关监测埋点
 */
public class ChinaMobileLoginMonitor implements IPassportMonitor {
    /**
     * Shared static redirect handle that each method's PatchProxy check consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLoginSuccess(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 5108123)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 5108123);
            return;
        }
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinamobile_login_success", kvData);
    }

    public void reportTokenFailure(int code, String message) {
        // The int code is boxed into the argument array, so a replacement receives both parameters
        // in their declared order.
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, 547661)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, 547661);
            return;
        }
        // A fresh HashMap is built on each call, so separate failures never share a map; a null
        // message is stored as is because HashMap accepts null values.
        Map<String, Object> kvData = new HashMap<>();
        kvData.put("code", code);
        kvData.put("message", message);
        // Example: reportTokenFailure(-1, "timeout") reports event
        // chinamobile_login_get_token_failed with {code=-1, message=timeout}.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinamobile_login_get_token_failed", "获取 token 失败", kvData);
    }

    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14515805)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14515805);
        }
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2383273)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2383273);
        }
        return "chinamobile_login";
    }
}
