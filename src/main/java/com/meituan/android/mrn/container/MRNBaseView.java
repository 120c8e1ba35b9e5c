/*
 * Serves as the React root view for an MRN screen and reports the bundle name, main component,
 * launch options and extra React packages that the host needs to render it. Packages are looked up
 * through ServiceLoader with the module name as key. The view also stands in as the back-button
 * handler and as the permission-aware activity, passing permission calls to the activity it holds
 * when one is set. On detach it unregisters its activity lifecycle callbacks before normal
 * teardown.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MRNBaseView extends MRNRootView implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private static String jsBundlePrefix = "rn";
    private static String bizBundlePrefix = "mrn_biz";
    private static String entryBundlePrefix = "mrn_entry";
    private static String componentBundlePrefix = "mrn_component";
    private String bizName;
    private String moduleName;
    private String mainComponentName;
    private Bundle launchOptions;
    private Activity activity;
    private WeakReference<PermissionListener> permissionListenerRef;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public String getJSBundleName() {
        // Locale.ENGLISH keeps the formatting the same on every device locale; for example,
        // bizName "food" and moduleName "home" give "rn_food_home".
        return String.format(Locale.ENGLISH, "%s_%s_%s", jsBundlePrefix, bizName, moduleName);
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Bundle getLaunchOptions() {
        // Builds a fresh Bundle instead of returning the stored one and normalises value types:
        // Integer and Short become ints, Double, Float and Long all become doubles (a Long 5
        // becomes 5.0), and Strings and Booleans are copied as they are. Null values and any other
        // types are dropped, and null is returned when no options were set.
        if (launchOptions == null) return null;
        Bundle bundle = new Bundle();
        Set<String> keys = launchOptions.keySet();
        for (String key : keys) {
            Object obj = launchOptions.get(key);
            if (obj != null) {
                if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer) obj);
                } else if (obj instanceof Double) {
                    bundle.putDouble(key, (Double) obj);
                } else if (obj instanceof Float) {
                    bundle.putDouble(key, (Float) obj);
                } else if (obj instanceof Long) {
                    bundle.putDouble(key, (Long) obj);
                } else if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                } else if (obj instanceof Short) {
                    bundle.putInt(key, (Short) obj);
                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                }
            }
        }
        return bundle;
    }

    public View getErrorView() {
        return null;
    }

    public List<ReactPackage> getRegistPackages() {
        List<ReactPackage> list = null;
        try {
            // The module name is the lookup key, so an empty name returns null without consulting
            // the loader.
            if (!TextUtils.isEmpty(moduleName)) {
                if (ServiceLoader.isInitialized()) {
                    List<MRNReactPackageInterface> loader = ServiceLoader.load(MRNReactPackageInterface.class, moduleName);
                    // Only the first registered implementation supplies packages; null is returned
                    // if none is found, and any exception is printed and also gives null.
                    if (loader != null && !loader.isEmpty() && loader.get(0) != null) {
                        list = loader.get(0).getReactPackages();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return list;
    }

    public ReactRootView getReactRootView() {
        return this;
    }

    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        // The callbacks are removed before the superclass teardown; any failure during removal is
        // ignored so that detaching still completes.
        if (activity != null && activity.getApplication() != null) {
            try {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception e) {

            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Without an activity, no rationale is ever reported.
        if (activity != null) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (activity != null) {
            // The listener is held only weakly. When there is no activity, nothing is stored and
            // no request is sent. Results reach the activity's own permission-result callback
            // through ActivityCompat.
            permissionListenerRef = new WeakReference<>(listener);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    protected MRNBaseView() {
        super(null);
    }
}
