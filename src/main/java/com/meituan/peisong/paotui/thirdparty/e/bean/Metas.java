/*
 * Carries the session and client fields that BaseRequestBody sends under its metas key: ksid,
 * appName, appVersion and HostName, each written by Gson under its @SerializedName key. The
 * constructor sets those four and leaves token null for other code to assign. toString prints the
 * four and leaves token out.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自带的token
 */
public class Metas {

    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 登录标识
     */
    @SerializedName("ksid")
    public String ksid;

    /**
     * 来源
     */
    @SerializedName("appName")
    public String appName;

    /**
     * 版本
     */
    @SerializedName("appVersion")
    public String appVersion;

    /**
     * 名称
     */
    @SerializedName("HostName")
    public String HostName;

    /**
     * Not set by the constructor; with Gson's default null skipping it is left out of the JSON
     * until something assigns it.
     */
    @SerializedName("token")
    public String token;

    /**
     * The hostName argument is stored in the capitalized HostName field, whose JSON key is also
     * HostName with a capital H.
     */
    public Metas(String ksid, String appName, String appVersion, String hostName) {
        if (PatchProxy.isSupport(new Object[]{ksid, appName, appVersion, hostName}, this, changeQuickRedirect, false, "c77395500b48d55d1e31fab77e81c1c1", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ksid, appName, appVersion, hostName}, this, changeQuickRedirect, false, "c77395500b48d55d1e31fab77e81c1c1", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        this.ksid = ksid;
        this.appName = appName;
        this.appVersion = appVersion;
        this.HostName = hostName;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d33a0fdd65dd0193752e77668dee15e0", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d33a0fdd65dd0193752e77668dee15e0", new Class[0], String.class);
        }
        return "Metas{" +
                "ksid='" + ksid + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", HostName='" + HostName + '\'' +
                '}';
    }
}
