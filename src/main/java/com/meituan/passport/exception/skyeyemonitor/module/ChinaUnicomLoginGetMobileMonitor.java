/*
 * Reports the outcome of China Unicom one-click login number pre-fetch. The module name is chosen
 * per call from ChangeUnicomSDKHelper: newchinaunicom_login_get_mobile when useNewSdkForGetMobile
 * is true, otherwise chinaunicom_login_get_mobile. Successes go to SkyeyeCenter and failures to
 * ExceptionReporter, each with the caller's map unchanged. Every method first lets PatchProxy take
 * over the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.utils.ChangeUnicomSDKHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Map;

/**
 * 中国联通一键登录预取号埋点
 */
public class ChinaUnicomLoginGetMobileMonitor implements IPassportMonitor {
    /**
     * Static handle shared by all instances and checked at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12073582)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12073582);
        }
        // Asked again on every report rather than cached, so a change in the helper's choice shows
        // up on the next event.
        if (ChangeUnicomSDKHelper.getInstance().useNewSdkForGetMobile()) {
            return "newchinaunicom_login_get_mobile";
        }
        return "chinaunicom_login_get_mobile";
    }

    public void reportGetMobileSuccess(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 16180873)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 16180873);
            return;
        }
        // Only the module name follows the SDK switch; the event key stays
        // chinaunicom_login_get_mobile_success in both cases, e.g. with the new SDK it is filed
        // under newchinaunicom_login_get_mobile.
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinaunicom_login_get_mobile_success", kvData);
    }

    public void reportGetMobileFailure(Map<String, Object> kvData) {
        if (PatchProxy.isSupport(new Object[]{kvData}, this, changeQuickRedirect, 3018222)) {
            PatchProxy.accessDispatch(new Object[]{kvData}, this, changeQuickRedirect, 3018222);
            return;
        }
        // getModuleName is evaluated here too, so a failure lands under whichever module the
        // helper selects at that moment.
        ExceptionReporter.reportException(getBizName(), getModuleName(), "chinaunicom_login_get_mobile_failed", "联通一键登录预取号失败", kvData);
    }

    @Override
    public String getBizName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12597397)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12597397);
        }
        // Unlike the module name, the biz name is fixed regardless of which SDK is in use.
        return "biz_passport";
    }
}
