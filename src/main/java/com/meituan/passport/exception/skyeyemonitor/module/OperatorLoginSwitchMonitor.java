/*
 * Sends a single exception report, with key "passport_operator_switch_closed" and a fixed message,
 * each time reportSwitchClosed is called. The report goes under category "biz_passport" and event
 * "passport_operator_login_switch", both supplied by the two getters.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class OperatorLoginSwitchMonitor implements IPassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSwitchClosed(String phoneNum, int code) {
        if (PatchProxy.isSupport(new Object[]{phoneNum, new Integer(code)}, this, changeQuickRedirect, 13018766)) {
            PatchProxy.accessDispatch(new Object[]{phoneNum, new Integer(code)}, this, changeQuickRedirect, 13018766);
            return;
        }
        // An empty or null phoneNum is recorded as the string "null", not the "-999" used by the
        // other monitors. The code is stored boxed, and any value is accepted with no filtering by
        // code.
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "null";
        }
        hashMap.put("phoneNum", phoneNum);
        hashMap.put("code", Integer.valueOf(code));
        ExceptionReporter.reportException(getCategory(), getEventName(), "passport_operator_switch_closed", "一键登录开关关闭", hashMap);
    }

    /**
     * Like getEventName, this first offers the call to PatchProxy, whose result replaces the
     * literal when it handles the call.
     */
    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3396024)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3396024);
        }
        return "biz_passport";
    }

    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4780886)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4780886);
        }
        return "passport_operator_login_switch";
    }
}
