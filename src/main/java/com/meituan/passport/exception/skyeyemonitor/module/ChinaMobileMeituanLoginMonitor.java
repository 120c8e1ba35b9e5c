/*
 * Reports the result of the backend login step that follows China Mobile one-click login. Success
 * and backend-returned errors pass the caller's map straight through. Other failures are flattened
 * from an ApiException into code, message and type entries. All three use module
 * chinamobile_meituan_login under biz_passport: successes go to SkyeyeCenter and both failure
 * kinds go to ExceptionReporter under different event keys, so the two error paths stay
 * distinguishable.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过后台接口登录埋点
 */
public class ChinaMobileMeituanLoginMonitor implements IPassportMonitor {
    /**
     * Shared static redirect handle checked by every method before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLoginSuccess(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 8845048)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 8845048);
            return;
        }
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinamobile_meituan_login_success", kvData);
    }

    /**
     * Takes an already-built map, so the caller decides which fields describe the backend error.
     */
    public void reportPassportException(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 3960866)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 3960866);
            return;
        }
        // The description marks these as errors returned by the backend, separate from the
        // chinamobile_meituan_login_other event.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinamobile_meituan_login_passport_exception", "后台返回错误", kvData);
    }

    public void reportOtherException(ApiException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, 11542620)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 11542620);
            return;
        }
        // A null exception is dropped silently: no map is built and nothing is reported.
        if (exception == null) {
            return;
        }
        // Three entries are copied: code and type straight from the exception's fields, message
        // through getMessage, which may be null.
        Map<String, Object> kvData = new HashMap<>();
        kvData.put("code", exception.code);
        kvData.put("message", exception.getMessage());
        kvData.put("type", exception.type);
        // Example: an ApiException with code 500 and type 2 yields {code=500, message=..., type=2}
        // under event chinamobile_meituan_login_other.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinamobile_meituan_login_other", "其他异常", kvData);
    }


    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4225183)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4225183);
        }
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12151414)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12151414);
        }
        return "chinamobile_meituan_login";
    }
}
