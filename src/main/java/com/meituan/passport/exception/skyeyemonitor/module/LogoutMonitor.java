/*
 * Reports logout events under the "biz_passport" category and the "passport_logout" event name
 * taken from the getters. A normal logout is sent as a success to SkyeyeCenter, and an abnormal
 * one as an exception through ExceptionReporter. Every public method is routed through PatchProxy
 * first, so an installed patch replaces its body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;

public class LogoutMonitor implements IPassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6487965)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6487965);
        } else {
            // A normal logout carries no extra data, so the payload argument is null.
            SkyeyeCenter.reportSuccess(getCategory(), getEventName(), "passport_logout_normal", null);
        }
    }

    /**
     * The caller's map is forwarded as the report data without being inspected, so a null map
     * reaches ExceptionReporter as null.
     */
    public void reportLogoutAbnormal(HashMap hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, 12605385)) {
            PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, 12605385);
        } else {
            ExceptionReporter.reportException(getCategory(), getEventName(), "passport_logout_abnormal", "被动退登", hashMap);
        }
    }

    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5543365)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5543365);
        }
        return "biz_passport";
    }

    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7020525)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7020525);
        }
        return "passport_logout";
    }
}
