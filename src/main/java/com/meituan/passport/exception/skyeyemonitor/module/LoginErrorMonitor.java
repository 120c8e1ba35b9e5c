/*
 * Turns login failure codes 401 through 405 into exception reports, each with its own key and the
 * code as its message, and passes the caller's map through unchanged. Any other code is dropped
 * with no report. The literal "biz_passport" fills the first slot and getCategory() fills the
 * second.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LoginErrorMonitor implements IPassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The code is matched exactly to pick the key; for example 403 sends key "login_error_403"
     * with message "403". The map is forwarded as given, null included.
     */
    public void reportLoginError(int code, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), map}, this, changeQuickRedirect, 14978318)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), map}, this, changeQuickRedirect, 14978318);
            return;
        }
        if (code == 401) {
            ExceptionReporter.reportException("biz_passport", getCategory(), "login_error_401", "401", map);
        } else if (code == 402) {
            ExceptionReporter.reportException("biz_passport", getCategory(), "login_error_402", "402", map);
        } else if (code == 403) {
            ExceptionReporter.reportException("biz_passport", getCategory(), "login_error_403", "403", map);
        } else if (code == 404) {
            ExceptionReporter.reportException("biz_passport", getCategory(), "login_error_404", "404", map);
        } else if (code == 405) {
            ExceptionReporter.reportException("biz_passport", getCategory(), "login_error_405", "405", map);
        }
    }

    /**
     * When PatchProxy reports support through changeQuickRedirect, its returned value replaces the
     * literal and the body does not run. The same check opens reportLoginError.
     */
    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8949140)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8949140);
        }
        return "login_error";
    }
}
