/*
 * Maps a numeric config type to a fixed storage key and reads or writes that type's version number
 * through one lazily opened ISharePreferences named "mutual_flow_platform". Both public methods
 * resolve the key with getConfigKey and the store with getSharedPreferences. Every method first
 * checks changeQuickRedirect with PatchProxy.isSupport and, when that is true, returns the
 * accessDispatch result instead of running its own body.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigSPHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getSharedPreferences call and is reused after that.
     */
    public static ISharePreferences sharedPreferences;

    public static long getConfigVersion(int configType) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType)}, null, obj, 15582683)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType)}, null, obj, 15582683)).longValue();
        }
        // Calls b with the type's key and 0L; for example, type 2 uses the key
        // bizcommont_set_router_param.
        return getSharedPreferences().b(getConfigKey(configType), 0L);
    }

    public static void setConfigVersion(int configType, long version) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType), Long.valueOf(version)}, null, obj, 821458)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType), Long.valueOf(version)}, null, obj, 821458);
            return;
        }
        // Writes through a with the same key getConfigVersion reads, so a value written for one
        // type is what a later read of that type sees.
        getSharedPreferences().a(getConfigKey(configType), version);
    }

    /**
     * Synchronized on the class so that two threads arriving together cannot both see null and
     * open two stores.
     */
    private static synchronized ISharePreferences getSharedPreferences() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, obj, 5035706)) {
            return (ISharePreferences) PatchProxy.accessDispatch(new Object[0], null, obj, 5035706);
        }
        if (sharedPreferences == null) {
            sharedPreferences = SharePreferencesFactory.a(CommonAgent.a(), "mutual_flow_platform");
        }
        return sharedPreferences;
    }

    private static String getConfigKey(int configType) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType)}, null, obj, 9803145)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType)}, null, obj, 9803145);
        }
        if (configType == 1) {
            return "bizcommont_mutual_sidebar";
        }
        if (configType == 2) {
            return "bizcommont_set_router_param";
        }
        // Only types 1, 2 and 3 get their own keys; any other value, such as 0 or 4, gets the
        // empty string.
        if (configType != 3) {
            return "";
        }
        return "bizcommont_app_client_config";
    }
}
