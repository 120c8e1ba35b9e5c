/*
 * Exposes the monitor service's pv call to JavaScript under the module name ErrandCat, resolving
 * the caller's promise with null on success or rejecting it with the thrown exception.
 */
package com.meituan.banma.paotui.mrn;

import com.dianping.monitor.impl.BaseMonitorService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * cat上报mrn容器
 */
public class MrnCatModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ErrandCat";
    public BaseMonitorService service;
    public MrnCatModule(ReactApplicationContext context, BaseMonitorService service) {
        super(context);
        this.service = service;
    }

    @ReactMethod
    public void pv(double groupId, String messageId, int dataViewScope, int dataViewState, int dataPush, int dataAck, int errorStatus, int systemControl, Promise promise) {
        try {
            // groupId arrives from JavaScript as a double, and the cast to long truncates any
            // fraction, so 12.9 becomes 12.
            service.pv((long) groupId, messageId, dataViewScope, dataViewState, dataPush, dataAck, errorStatus, systemControl);
            promise.resolve(null);
        }
        catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
