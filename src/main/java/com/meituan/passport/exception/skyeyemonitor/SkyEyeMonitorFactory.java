/*
 * Registry of the passport business-flow monitors, each found by the module name it reports under.
 * The constructor fills the map once with fifteen monitors, and INSTANCE runs it when the class is
 * first used. After that the map is only read, through getMonitor. For the monitors whose code is
 * shown, the key matches the name the monitor reports under: "chinaunicom_meituan_login" for
 * ChinaUnicomMeituanLoginMonitor, "oauth_login_binded" for OauthLoginBindedMonitor's event name.
 */
package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTeleLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTeleMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.IPassportMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LogoutMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindThirdMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindedMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogPopMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginSwitchMonitor;

import java.util.HashMap;
import java.util.Map;

/** The business monitor of each passport flow, by the flow's module name. */
public class SkyEyeMonitorFactory {
    /**
     * Created when the class is initialised, so every getInstance call shares one set of monitor
     * objects.
     */
    private static final SkyEyeMonitorFactory INSTANCE = new SkyEyeMonitorFactory();
    private final Map<String, IPassportMonitor> monitors = new HashMap<>();

    /**
     * Package-private: any other instance made here gets its own fresh monitors, apart from
     * INSTANCE's.
     */
    SkyEyeMonitorFactory() {
        // Keys must be distinct, since putting an existing key again would replace the earlier
        // monitor.
        monitors.put("chinamobile_login_get_mobile", new ChinaMobileLoginGetMobileMonitor());
        monitors.put("chinamobile_login", new ChinaMobileLoginMonitor());
        monitors.put("chinamobile_meituan_login", new ChinaMobileMeituanLoginMonitor());
        monitors.put("chinatelecom_login_get_mobile", new ChinaTeleLoginGetMobileMonitor());
        monitors.put("chinatelecom_login", new ChinaTelecomLoginMonitor());
        monitors.put("chinatelecom_meituan_login", new ChinaTeleMeituanLoginMonitor());
        monitors.put("chinaunicom_login_get_mobile", new ChinaUnicomLoginGetMobileMonitor());
        monitors.put("chinaunicom_login", new ChinaUnicomLoginMonitor());
        monitors.put("chinaunicom_meituan_login", new ChinaUnicomMeituanLoginMonitor());
        monitors.put("login_error", new LoginErrorMonitor());
        monitors.put("passport_logout", new LogoutMonitor());
        monitors.put("oauth_bind_third", new OauthBindThirdMonitor());
        monitors.put("oauth_login_binded", new OauthLoginBindedMonitor());
        monitors.put("pop_operator_login_dialog", new OperatorLoginDialogPopMonitor());
        monitors.put("passport_operator_login_switch", new OperatorLoginSwitchMonitor());
    }

    public static SkyEyeMonitorFactory getInstance() {
        return INSTANCE;
    }

    /** The monitor of this flow; null for a flow that has none. */
    public IPassportMonitor getMonitor(String module) {
        // Null for an unknown module name and for null, since no null key is ever put.
        return monitors.get(module);
    }
}
