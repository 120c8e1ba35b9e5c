/*
 * Exposes two React Native bridge methods under the JavaScript name "CaptureModule". One reports
 * the quick-settings global switch through a promise. The other opens the quick publish screen
 * from the current activity.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.model.QuickSettingsModel;
import com.meituan.banma.errand.quickpublish.ui.QuickPublishButtonHelper;

/**
 * 小屏操作跳转监听
 *
 */

public class CaptureModule extends ReactContextBaseJavaModule {

    public static final String NAME = "CaptureModule";

    public CaptureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 获取全局开关的状态
     */
    @ReactMethod
    public void switchStatus(Promise promise) {
        try {
            // The result of isFullyEnabled is sent as a number, not a boolean, so JavaScript gets
            // 1 when it is on and 0 when it is off; any exception from the settings model rejects
            // the promise instead.
            boolean quickSettingStatus = QuickSettingsModel.getInstance().isFullyEnabled();
            if (quickSettingStatus) {
                promise.resolve(1);
            } else {
                promise.resolve(0);
            }
        } catch (Exception ex) {
            promise.reject(ex);
        }

    }

    /**
     * 跳转小屏下单界面
     */
    @ReactMethod
    public void gotoOrderList(String extStr) {
        Activity currentActivity = getCurrentActivity();
        // With no current activity there is nothing to start from, so only a system-error toast is
        // shown and extStr is dropped.
        if (currentActivity != null) {
            QuickPublishButtonHelper.startQuickPublish(currentActivity,extStr);
        } else {
            ToastUtil.showToast(R.string.errand_qp_sys_error, true);
        }
    }

}
