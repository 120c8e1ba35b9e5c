package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Map;

/** The login through the passport server with a China Unicom token (see ChinaMobileMeituanLoginMonitor). */
public class ChinaUnicomMeituanLoginMonitor implements IPassportMonitor {

    public void reportLoginSuccess(Map<String, Object> kvData) {
        SkyeyeCenter.reportSuccess(getBizName(), getModuleName(), "chinaunicom_meituan_login_success", kvData);
    }

    @Override
    public String getModuleName() {
        return "chinaunicom_meituan_login";
    }
}
