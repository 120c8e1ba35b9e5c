/*
 * Stand-in for the web container library's set-up entry (not served by any registry): keeps the
 * app's white set, settings, environment and bridge performer, hands the performer to the
 * bridge manager that the delegated JS handlers call, and installs the container's page-event
 * monitor (ZeusCatMonitor) as the web wrapper's reporter.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.utils.ZeusGaWrapper;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.sankuai.meituan.android.knb.monitor.ZeusCatMonitor;

import java.util.Map;
import java.util.Set;

public final class KNBWebManager {
    private static final KNBWebManager INSTANCE = new KNBWebManager();
    private static volatile IWhiteSet whiteSet;
    private static volatile ISetting setting;
    private static volatile IEnvironment environment;
    private static volatile String appId;

    private KNBWebManager() {
    }

    public static KNBWebManager getInstance() {
        return INSTANCE;
    }

    /** The uuid that the app's environment answers; none while no environment is set. */
    public String getUuid() {
        IEnvironment current = environment;
        return current != null ? current.getUUID() : null;
    }

    public static void init(Context context, IWhiteSet whiteSet, ISetting setting, AbstractJSBPerformer performer,
            String appId, int appVersion, IEnvironment environment) {
        KNBWebManager.whiteSet = whiteSet;
        KNBWebManager.setting = setting;
        KNBWebManager.environment = environment;
        KNBWebManager.appId = appId;
        KNBRuntime.a().init(context);
        BridgeManager.init(performer);
        ZeusGaWrapper.setHelper(new ZeusCatMonitor(context));
    }

    public static IWhiteSet getWhiteSet() {
        return whiteSet;
    }

    public static ISetting getSetting() {
        return setting;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static String getAppId() {
        return appId;
    }

    /** Whether the app set the container up for debugging. */
    public static boolean isDebug() {
        return setting != null && setting.isDebug();
    }

    /** The same as isDebug(). */
    public static boolean e() {
        return isDebug();
    }

    /** The links that the container may open: by scheme, by host and by URL prefix. */
    public interface IWhiteSet {
        Set<String> getSchemeWhiteSet();

        Set<String> getHostWhiteSet();

        Set<String> getPrefixWhiteSet();
    }

    public interface ISetting {
        boolean isDebug();

        int getWebTimeout();
    }

    /** What the container tells pages about the app, the user and the device. */
    public interface IEnvironment {
        Map<String, String> getAppInfoExtras();

        String getMac();

        String getCityId();

        String getIMEI();

        String getUserToken();

        String getUserId();

        String getLng();

        String getLat();

        String getCityName();

        String getDeviceLevel();

        String getLocateCityName();

        String getLocateCityId();

        String getChannel();

        String getUUID();

        /** The same as getUUID(). */
        default String getUuid() {
            return getUUID();
        }

        String getFingerprint();

        boolean geolocationEnable();

        String getWebviewUri();

        String getKNBAppId();

        String getDeviceId();

        /** The device's union id; none is known unless the app answers one. */
        default String getUnionid() {
            return null;
        }
    }
}
