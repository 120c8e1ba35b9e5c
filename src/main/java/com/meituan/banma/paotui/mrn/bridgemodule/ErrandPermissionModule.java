/*
 * Exposes Android runtime-permission helpers to JavaScript under the bridge name PermissionModule.
 * Four static methods add, remove, list and check sid strings kept per permission type in
 * SidManager. requestPermission asks PermissionManager for a permission from the current activity
 * and calls registerSid with the same params once it is granted. Missing permissionType or sid
 * keys are handled differently: the register and unregister methods silently return, while the
 * promise-based methods reject with -97.
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.banma.paotui.permission.PermissionManager;
import com.meituan.banma.paotui.permission.SidManager;

import javax.annotation.Nonnull;

/**
 * Description: Android运行时权限管理功能
 *
 */
public class ErrandPermissionModule extends ReactContextBaseJavaModule {
    public static final String NAME = "PermissionModule";

    public ErrandPermissionModule(@Nonnull ReactApplicationContext reactContext){
        super(reactContext);
    }
    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public static void registerSid(ReadableMap params) {
        // There is no promise here, so bad input is silently ignored and JavaScript gets no
        // signal.
        if (params == null || !params.hasKey("permissionType") || !params.hasKey("sid")) {
            return;
        }
        SidManager.addSid(params.getString("permissionType"), params.getString("sid"));
    }

    @ReactMethod
    public static void unregisterSid(ReadableMap params) {
        if (params == null || !params.hasKey("permissionType") || !params.hasKey("sid")) {
            return;
        }
        SidManager.removeSid(params.getString("permissionType"), params.getString("sid"));
    }

    @ReactMethod
    public static void logSid(Promise promise) {
        // This resolves with whatever SidManager.dumpSids returns, and it has no error path.
        promise.resolve(SidManager.dumpSids());
    }

    @ReactMethod
    public static void hasRegisteredSid(ReadableMap params, Promise promise) {
        if (params == null || !params.hasKey("permissionType") || !params.hasKey("sid")) {
            // This uses the same -97 parameter-error code as requestPermission, so callers can
            // handle both alike.
            promise.reject("-97", "传入参数错误");
            return;
        }
        promise.resolve(SidManager.containsSid(params.getString("permissionType"), params.getString("sid")));
    }

    
    /**
     * 申请权限，授权后登记sid
     *
     * @param params 字符串类型的map
     * @param promise 授权结果，0为已授权，-1为未授权
     */
    @ReactMethod
    public void requestPermission(ReadableMap params, final Promise promise) {
        try {
            if (params == null || !params.hasKey("permissionType")) {
                promise.reject("-97", "传入参数错误");
                return;
            }
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) {
                promise.reject("-98", "currentActivity 获取异常");
                return;
            }

            // Optional keys fall back to defaults: sceneToken becomes an empty string and
            // requestImmediately becomes false. The fifth argument is always false.
            PermissionManager.requestPermission(currentActivity, params.getString("permissionType"),
                    params.hasKey("sceneToken") ? params.getString("sceneToken") : "",
                    params.hasKey("requestImmediately") ? params.getBoolean("requestImmediately") : false, false , 
                    new PermissionManager.IPermissionCallback() {
                        @Override
                        public void onGranted() {
                            promise.resolve(0);
                            // registerSid returns early when sid is missing, so a grant without a
                            // sid still resolves 0 but registers nothing.
                            registerSid(params);
                        }

                        @Override
                        public void onDenied(int permissionType, String permission) {
                            // A denial resolves with -1 rather than rejecting, which keeps it
                            // apart from the -97, -98 and -99 failure codes.
                            promise.resolve(-1);
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while reading params or starting the request becomes a -99
            // rejection, with the exception message appended.
            promise.reject("-99", "内部异常：" + e.getMessage());
        }
    }
    
}
