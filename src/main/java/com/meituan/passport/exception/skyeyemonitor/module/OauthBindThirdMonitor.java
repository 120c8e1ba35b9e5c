/*
 * Reports outcomes of binding a third-party account. A success goes to SkyeyeCenter.reportSuccess
 * and a failure goes to ExceptionReporter.reportException, both under the category and event name
 * from the two getters. Each report carries a map whose "bindType" entry is never empty, because
 * empty or null input becomes "-999". A failure also adds a nested "error" map built from the
 * ApiException. Every method first offers its call to PatchProxy, which can handle the call and
 * skip the body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;

public class OauthBindThirdMonitor implements IPassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportBindThirdSuccess(String bindType) {
        if (PatchProxy.isSupport(new Object[]{bindType}, this, changeQuickRedirect, 8623522)) {
            PatchProxy.accessDispatch(new Object[]{bindType}, this, changeQuickRedirect, 8623522);
            return;
        }
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(bindType)) {
            bindType = "-999";
        }
        hashMap.put("bindType", bindType);
        SkyeyeCenter.reportSuccess(getCategory(), getEventName(), "oauth_bind_third_success", hashMap);
    }

    public void reportBindThirdFailure(String bindType, ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{bindType, apiException}, this, changeQuickRedirect, 8400851)) {
            PatchProxy.accessDispatch(new Object[]{bindType, apiException}, this, changeQuickRedirect, 8400851);
            return;
        }
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(bindType)) {
            bindType = "-999";
        }
        hashMap.put("bindType", bindType);
        // When apiException is null, all three entries become -999: code as an Integer, and type
        // and message as the String "-999". Otherwise they hold the exception's code, its type and
        // its getMessage() result.
        HashMap error = new HashMap();
        error.put("code", apiException != null ? apiException.code : -999);
        error.put("type", apiException != null ? apiException.type : "-999");
        error.put("message", apiException != null ? apiException.getMessage() : "-999");
        hashMap.put("error", error);
        // The failure is sent under key "oauth_bind_third_failed" with a fixed message. The outer
        // map holds bindType and the nested error map.
        ExceptionReporter.reportException(getCategory(), getEventName(), "oauth_bind_third_failed", "绑定三方账号失败", hashMap);
    }

    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16536029)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16536029);
        }
        return "biz_passport";
    }

    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7108380)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7108380);
        }
        return "oauth_bind_third";
    }
}
