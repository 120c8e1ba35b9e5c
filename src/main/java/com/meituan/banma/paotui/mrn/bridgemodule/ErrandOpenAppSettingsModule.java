/*
 * Bridge module "OpenAppSettingsModule" that opens a permission settings page for this app,
 * picking a vendor-specific screen from Build.BRAND. Redmi and Xiaomi, Meizu, and Huawei and Honor
 * each get their own helper, and every other brand gets the standard app details page. Each vendor
 * helper logs any exception from its explicit intent and falls back to the app details page; the
 * Xiaomi helper tries two activity class names first. Since the helpers catch their own launch
 * exceptions, openAppSettings resolves "0" whenever control returns, and its own catch sees only
 * exceptions the helpers let escape.
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;

import javax.annotation.Nonnull;

/**
 * 跳转系统及厂商系统权限设置页面
 */
public class ErrandOpenAppSettingsModule extends ReactContextBaseJavaModule {

    public static final String NAME = "OpenAppSettingsModule";
    /**
     * Log tag that every helper passes to LogUtils when a launch attempt throws.
     */
    public static final String TAG = "ErrandOpenAppSettingsModule";

    public ErrandOpenAppSettingsModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void openAppSettings(Promise promise) {
        // The inherited getCurrentActivity can return null when no activity is attached to the
        // React context, which is rejected here with "-1".
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject("-1", "currentActivity 获取异常");
            return;
        }
        try {
            // BRAND is lowercased before comparing, so for example "HONOR" becomes "honor" and
            // takes the Huawei branch.
            if (TextUtils.equals(Build.BRAND.toLowerCase(), "redmi") || TextUtils.equals(Build.BRAND.toLowerCase(), "xiaomi")) {
                gotoMiuiPermission(currentActivity);
            } else if (TextUtils.equals(Build.BRAND.toLowerCase(), "meizu")) {
                gotoMeizuPermission(currentActivity);
            } else if (TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) {
                gotoHuaweiPermission(currentActivity);
            } else {
                gotoAppDetailSetting(currentActivity);
            }
            // Success is resolved as the string "0", whereas failures reject with "-1" or "-2".
            promise.resolve("0");
        } catch (Exception e) {
            promise.reject("-2", e.getMessage());
        }
    }

    /**
     * 跳转小米的权限管理页面
     */
    private void gotoMiuiPermission(Activity activity) {
        try {
            // Targets an explicit activity in the MIUI security center, with the package passed in
            // "extra_pkgname" so the editor opens on this app.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            // NEW_TASK places the settings screen in its own task, apart from the React activity's
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            HijackActivityApi.startActivity(activity,intent);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
            // Second attempt uses the alternative AppPermissionsEditorActivity class name, for
            // devices where the first class name does not resolve.
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                HijackActivityApi.startActivity(activity,intent);
            } catch (Exception e1) {
                LogUtils.errorStackTrace(TAG, e1);
                // Both MIUI class names failed, so the generic app details page is the last
                // resort.
                gotoAppDetailSetting(activity);
            }
        }
    }

    /**
     * 跳转魅族的权限管理页面
     */
    private void gotoMeizuPermission(Activity activity) {

        try {
            // Implicit action resolved with the default category; the target app reads this app's
            // package from the "packageName" extra.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", activity.getPackageName());
            HijackActivityApi.startActivity(activity,intent);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
            gotoAppDetailSetting(activity);
        }
    }

    /**
     * Opens the main screen of the Huawei permission manager; the intent carries no package extra,
     * so that screen is not scoped to this app by the intent.
     */
    private void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            HijackActivityApi.startActivity(activity,intent);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
            gotoAppDetailSetting(activity);
        }
    }

    /**
     * 默认——应用信息界面
     */
    private void gotoAppDetailSetting(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:<name>" URI to pick which
            // app's details to show.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            HijackActivityApi.startActivity(activity,intent);
        } catch (Exception e) {
            // Final fallback for every path; a failure here is only logged, so openAppSettings
            // still resolves "0".
            LogUtils.errorStackTrace(TAG, e);
        }
    }

}
