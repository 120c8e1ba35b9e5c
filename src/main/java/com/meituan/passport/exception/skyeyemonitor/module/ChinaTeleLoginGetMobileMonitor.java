/*
 * Reports the outcome of China Telecom one-click login number pre-fetch. Successes go to
 * SkyeyeCenter and failures to ExceptionReporter, each carrying the caller's map unchanged. Both
 * use biz_passport and module chinatelecom_login_get_mobile. Every method first checks PatchProxy
 * and, if a replacement is registered, delegates to it and returns without running its own body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Map;

/**
 * 电信一键登录预取号埋点
 */
public class ChinaTeleLoginGetMobileMonitor implements IPassportMonitor {
    /**
     * Static handle shared by all instances and passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportGetMobileSuccess(Map<String, Object> kvData) {
        // If a replacement is found, reporting happens only when the replacement does it, because
        // the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 3519526)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 3519526);
            return;
        }
        // The event key is the module name with _success appended; kvData is passed through
        // without copying here.
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinatelecom_login_get_mobile_success", kvData);
    }

    public void reportGetMobileFailure(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 9417956)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 9417956);
            return;
        }
        // The failure description names this as a Telecom pre-fetch failure, unlike the shorter
        // text in the Mobile counterpart.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinatelecom_login_get_mobile_failed", "电信一键登录预取号失败", kvData);
    }

    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14496748)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14496748);
        }
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3999410)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3999410);
        }
        return "chinatelecom_login_get_mobile";
    }
}
