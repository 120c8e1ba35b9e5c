/*
 * Keeps client identity values for the login module in one shared instance created when the class
 * loads. These are a client id, a device id that starts empty, a host app id starting at -1, a
 * default device id taken once from Utils, and a fixed version string. Each method with a
 * PatchProxy check first asks whether a replacement is registered under its number. If one is, the
 * method hands the call to it and skips its own body.
 */
package com.meituan.ssologin.entity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.Utils;

public class AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field is public and not final, so it can be reassigned; getInstance returns whatever it
     * holds at the time.
     */
    public static AppInfo INSTANCE = new AppInfo();
    public String dxClientId;
    public String deviceId;
    public int hostAppId;
    public String defaultDeviceId;

    public AppInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9816199)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9816199);
            return;
        }
        this.dxClientId = "xm-xai";
        this.deviceId = "";
        this.hostAppId = -1;
        // Computed once here; there is no setter for it.
        this.defaultDeviceId = Utils.getDefaultDeviceId();
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getDxClientId() {
        return this.dxClientId;
    }

    public void setDxClientId(String clientId) {
        this.dxClientId = clientId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * A null or empty id is ignored, so this setter can never clear an id back to empty; for
     * example setDeviceId("") after setDeviceId("abc") keeps "abc".
     */
    public void setDeviceId(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, 15984179)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, 15984179);
        } else if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }

    public String getDefaultDeviceId() {
        return this.defaultDeviceId;
    }

    public void setHostAppId(int hostAppId) {
        this.hostAppId = hostAppId;
    }

    public int getHostAppId() {
        return this.hostAppId;
    }

    /**
     * Unless a patch replaces it, the result is the same literal on every call.
     */
    public String getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15515838)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15515838);
        }
        return "Android 2.8.0.2";
    }
}
