/*
 * Exposes environment and device values to React Native JavaScript under the module name
 * EnvConfig. The constructor stores the hosts, version, scheme prefix, environment name and city
 * id it is given. getConstants packs them into a map, with device, build and channel details
 * nested under envInfo. The three React methods settle their promise at once without reading these
 * fields.
 */
package com.meituan.banma.paotui.mrn;

import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class EnvConfigModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NAME = "EnvConfig";

    /**
     * These fields are public and mutable; getConstants reads whatever values they hold each time
     * it runs.
     */
    public String envName;
    public String h5HostErrand;
    public String h5HostLegwork;
    public String h5VersionErrand;
    public String nativeSchemePrefix;
    public int cityId;

    public EnvConfigModule(ReactApplicationContext reactContext, String envName, String h5HostErrand, String h5HostLegwork, String h5VersionErrand, String nativeSchemePrefix, int cityId) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext, envName, h5HostErrand, h5HostLegwork, h5VersionErrand, nativeSchemePrefix, new Integer(cityId)}, this, changeQuickRedirect, 15952561)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, envName, h5HostErrand, h5HostLegwork, h5VersionErrand, nativeSchemePrefix, new Integer(cityId)}, this, changeQuickRedirect, 15952561);
            return;
        }
        this.envName = envName;
        this.h5HostErrand = h5HostErrand;
        this.h5HostLegwork = h5HostLegwork;
        this.h5VersionErrand = h5VersionErrand;
        this.cityId = cityId;
        this.nativeSchemePrefix = nativeSchemePrefix;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3517529)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3517529);
        }
        // Top-level keys match the field names except cityId, which JavaScript sees as
        // locate_city_id with an int value.
        Map<String, Object> args = new HashMap<>();
        args.put("h5HostErrand", h5HostErrand);
        args.put("h5HostLegwork", h5HostLegwork);
        args.put("h5VersionErrand", h5VersionErrand);
        args.put("nativeSchemePrefix", nativeSchemePrefix);
        args.put("locate_city_id", cityId);

        // Device and build details go into their own map, attached below under envInfo, so
        // JavaScript reads them as envInfo.model, envInfo.apiLevel and so on.
        Map<String, Object> argsDet = new HashMap<>();

        argsDet.put("model", Build.MODEL);
        argsDet.put("manufacturer", Build.MANUFACTURER);
        argsDet.put("android", Build.VERSION.RELEASE);
        argsDet.put("display", Build.DISPLAY);
        // The kernel value comes from the system property os.version, and System.getProperty
        // returns null when that property is unset.
        argsDet.put("kernel", System.getProperty("os.version"));
        argsDet.put("apiLevel", Build.VERSION.SDK_INT);
        argsDet.put("env", envName);

        argsDet.put("channel", ApplicationContext.channel);
        argsDet.put("debug", ApplicationContext.isDebugMode());

        args.put("envInfo", argsDet);
        return args;
    }

    @ReactMethod
    public void deviceInfo(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 12394469)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 12394469);
            return;
        }
        promise.reject("-1", "获取设备信息失败");
    }

    @ReactMethod
    public void nextOrder(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 10052849)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 10052849);
            return;
        }
        promise.resolve(0);
    }

    @ReactMethod
    public void resetOrder(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 12525776)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 12525776);
            return;
        }
        promise.resolve(0);
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14864054)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14864054);
        }
        // NAME must match the name JavaScript uses to look up this module.
        return NAME;
    }
}
