/*
 * Forwards a React Native monitoring report to MonitorUtil under the JavaScript name
 * "MonitorReport", reporting the given type immediately with no extra data.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.MonitorUtil;

/**
 * 小屏监控上报处理
 *
 */

public class MonitorModule extends ReactContextBaseJavaModule {

    public static final String NAME = "MonitorReport";

    public MonitorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 上报监控处理
     */
    @ReactMethod
    public void reportMonitorData2Dabai(String type, Promise promise) {
        try {
            MonitorUtil.reportMonitorDataNow(type, null);
            promise.resolve(null);
        } catch (Exception ex) {
            // The promise resolves with null whether or not the report threw, so JavaScript
            // callers never see a rejection and cannot tell a failed report from a successful one.
            promise.resolve(null);
        }
    }

}
