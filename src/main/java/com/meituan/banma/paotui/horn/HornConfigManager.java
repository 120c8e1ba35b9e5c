/*
 * Fetches the remote "banma_peisong_config" through Horn, parses its JSON into seven map sections
 * and copies chosen keys into SharedPreferences through SPUtil so they can be read locally.
 * register sends device and account parameters along with a listener, and results come in through
 * dispatchConfigResult to onConfigResult. onConfigResult parses into the shared config field and
 * then runs each section updater in a fixed order. Each updater passes key/default pairs to
 * updateConfigItem, which writes a key only when its value differs from the stored one and removes
 * it when it is missing or unusable. Every method first asks PatchProxy and, when a redirect is
 * reported, hands the call to accessDispatch instead of running its own body.
 */
package com.meituan.banma.paotui.horn;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * HORN动态配置管理器
 */
public class HornConfigManager {

    /**
     * Checked at the start of each method of the outer class; when PatchProxy reports support for
     * that method's id, accessDispatch runs in place of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson parses the result into this class: each field takes the JSON object of the same name
     * and stays null when the JSON lacks it.
     */
    @Keep
    private static class ConfigBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Raw maps hold whatever Gson builds for each JSON value, so true/false arrive as Boolean,
         * text as String and nested objects or arrays as collections.
         */
        public Map launchOpt;
        public Map crashOpt;
        public Map hookCfg;
        public Map locationCfg;
        public Map shadowCfg;
        public Map contextCfg;
        public Map koomCfg;
    }

    /**
     * Null until the first enabled, non-empty result, and replaced whole by each later one, so the
     * updaters always read sections from a single response.
     */
    public ConfigBean config;

    private static class HornConfigHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built the first time the holder class is touched, which the JVM does once and
         * thread-safely during class initialisation.
         */
        public static final HornConfigManager instance = new HornConfigManager();

        public static HornConfigManager getInstance() {
            return instance;
        }
    }

    private HornConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2659447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2659447);
            return;
        }
        // No updater runs before onConfigResult assigns config, so a null here is never read by
        // them.
        config = null;
    }

    /**
     * Returns the holder's single instance unless a patch redirect supplies the result.
     */
    public static HornConfigManager getInstance() {
        if (PatchProxy.isSupport(
                        new Object[0], null, changeQuickRedirect, 4027868)) {
            return (HornConfigManager)
                    PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4027868);
        }
        return HornConfigHolder.getInstance();
    }

    /**
     * Turns off Horn debug mode for this config key before registering the listener with the
     * request parameters.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2327794)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2327794);
            return;
        }
        //设置horn的debug模式
        Horn.debug(ApplicationContext.getContext(), "banma_peisong_config", false);
        //设置公参
        HashMap<String, Object> params = new HashMap<>();
        // These values are read once, at the moment register runs, so later changes to the stored
        // account id, uuid, token or phone are not picked up here.
        params.put("sdkInt", Build.VERSION.SDK_INT);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("deviceManufacturer", Build.MANUFACTURER);
        params.put("deviceModel",Build.MODEL);
        params.put("accountId", AppPrefs.getUserId());
        params.put("uuid", AppPrefs.getUuid());
        params.put("accountToken", AppPrefs.getToken());
        params.put("phone", AppPrefs.getPaotuiPhone());
        // The listener is built around this instance, so the results it delivers update this
        // manager's config field.
        Horn.register("banma_peisong_config",
                new HornConfigManager$$Lambda$0(this), params);
    }

    /**
     * Handles one Horn result. Only an enabled, non-empty result is parsed and pushed to
     * SharedPreferences; a disabled or empty one logs an error and leaves both config and the
     * stored values untouched.
     */
    private void onConfigResult(boolean enable, String result) {
        if (PatchProxy.isSupport(
                        new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 14353526)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 14353526);
            return;
        }
        LogUtils.debugObject("HornConfigManager",
                "get horn config,enable:" + enable + ",result:" + result);
        if (enable && !TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                // Malformed JSON throws here into the catch below, before config is reassigned, so
                // the old config and every stored key stay as they were.
                config = gson.fromJson(result, ConfigBean.class);

                //key存在且value与缓存不同时更新SharedPreferences，取值失败时删除缓存
                updateLaunchConfig();
                // Sections update in a fixed order inside one try, starting with launch; an
                // exception that escapes one updater skips every updater after it.
                updateCrashConfig();
                updateHookConfig();
                updateLocationConfig();
                updateShadowConfig();
                updateContextConfig();
                updateKoomConfig();
            } catch (Exception e) {
                LogUtils.errorMessage("HornConfigManager",
                        "get banma_peisong_config error:" + e.getMessage());
            }
        } else {
            LogUtils.errorMessage("HornConfigManager",
                    "get banma_peisong_config error:config is not enable or result is null");
        }
    }

    /**
     * Copies one key from configMap into SharedPreferences and returns whether it succeeded. The
     * value's runtime type chooses the SPUtil getter and setter, and defaultValue is cast to that
     * type, so a default of a different type throws, is caught, and the key is removed. Example:
     * "koom_enable": true with default false takes the Boolean branch; with nothing stored, the
     * read gives false, which differs, so true is written.
     */
    private <V> boolean updateConfigItem(Map configMap, String key, V defaultValue) {
        if (PatchProxy.isSupport(
                        new Object[]{configMap, key, defaultValue}, this, changeQuickRedirect, 10611157)) {
            return (Boolean)
                    PatchProxy.accessDispatch(new Object[]{configMap, key, defaultValue}, this, changeQuickRedirect, 10611157);
        }
        boolean isSuccess = false;
        try {
            // A null map or a missing key counts as failure and removes the key at the end; a key
            // that is present with a null value goes to the final else and is removed too.
            if (configMap != null && configMap.containsKey(key)) {
                Object value = configMap.get(key);
                boolean isSameWithSpValue = false;
                if (value instanceof Boolean) {
                    isSuccess = true;
                    // Reading with the default makes an absent stored key compare as the default,
                    // so a remote value equal to the default is not written.
                    boolean spValue = SPUtil.getBoolean(key, (Boolean) defaultValue);
                    if (spValue != ((Boolean) value)) {
                        SPUtil.putBoolean(key, (Boolean) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else if (value instanceof Integer) {
                    isSuccess = true;
                    int spValue = SPUtil.getInt(key, (Integer) defaultValue);
                    if (spValue != ((Integer) value)) {
                        SPUtil.putInt(key, (Integer) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else if (value instanceof Long) {
                    isSuccess = true;
                    long spValue = SPUtil.getLong(key, (Long) defaultValue);
                    if (spValue != ((Long) value)) {
                        SPUtil.putLong(key, (Long) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else if (value instanceof Double) {
                    isSuccess = true;
                    double spValue = SPUtil.getDouble(key, (Double) defaultValue);
                    if (spValue != ((Double) value)) {
                        SPUtil.putDouble(key, (Double) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else if (value instanceof Float) {
                    isSuccess = true;
                    float spValue = SPUtil.getFloat(key, (Float) defaultValue);
                    if (spValue != ((Float) value)) {
                        SPUtil.putFloat(key, (Float) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else if (value instanceof String) {
                    isSuccess = true;
                    String spValue = SPUtil.getString(key, (String) defaultValue);
                    if (!TextUtils.equals(spValue, (String) value)) {
                        SPUtil.putString(key, (String) value);
                    } else {
                        isSameWithSpValue = true;
                    }
                } else {
                    // Null, nested objects and lists land here; isSuccess stays false, so the key
                    // is removed below even though isSameWithSpValue is set.
                    isSuccess = false;
                    LogUtils.errorMessage("HornConfigManager", "get key:" + key + " error," +
                            " unsupported value type:" + value + ", clear cache");
                    isSameWithSpValue = true;
                }

                // Logging only; any write has already happened inside the type branch.
                if (isSuccess) {
                    if (isSameWithSpValue) {
                        LogUtils.debugObject("HornConfigManager", "horn config " + key +
                                " is same:" + value + ",skip");
                    } else {
                        LogUtils.debugObject("HornConfigManager", "save horn config " + key + ":" + value);
                    }
                }
            } else {
                isSuccess = false;
                LogUtils.errorMessage("HornConfigManager", "get key:" + key + " error, clear cache");
            }
        } catch (Exception e) {
            isSuccess = false;
            LogUtils.errorMessage("HornConfigManager", "get key:" + key + " error:" + e.getMessage() + ", clear cache");
        }

        // All failure paths meet here, so a stored key is removed whenever its remote value is
        // missing, of an unsupported type or causes an exception.
        if (!isSuccess) {
            SPUtil.remove(key);
        }
        return isSuccess;
    }

    /**
     * Unlike the other sections, a missing launchOpt clears all seven of its keys instead of
     * leaving them as they are.
     */
    private void updateLaunchConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6323935)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6323935);
            return;
        }
        // Starts true so that any exception before the end of the try, including one from a null
        // config, leads to the clearing below.
        boolean shouldRemoveCache = true;
        try {
            if (config.launchOpt != null) {
                updateConfigItem(config.launchOpt,
                        "api_login_activity_opt", false);
                updateConfigItem(config.launchOpt,
                        "api_login_cache_opt", false);
                updateConfigItem(config.launchOpt,
                        "api_login_async_opt_open", false);
                updateConfigItem(config.launchOpt,
                        "launch_task_opt_open", false);
                updateConfigItem(config.launchOpt,
                        "location_task_opt_open", false);
                updateConfigItem(config.launchOpt,
                        "mrn_bundle_preload_opt_open", false);
                updateConfigItem(config.launchOpt,
                        "launch_badge_degrade", false);
                // updateConfigItem catches its own errors, so one bad key here removes only that
                // key and does not clear the other six.
                shouldRemoveCache = false;
            } else {
                shouldRemoveCache = true;
                LogUtils.errorMessage("HornConfigManager", "update launch config error:" +
                        "mConfigBean.launchOpt is null");
            }
        } catch (Exception e) {
            shouldRemoveCache = true;
            LogUtils.errorMessage("HornConfigManager", "update launch config error:" + e.getMessage());
        }
        if (shouldRemoveCache) {
            SPUtil.remove("api_login_activity_opt");
            SPUtil.remove("api_login_cache_opt");
            SPUtil.remove("api_login_async_opt_open");
            SPUtil.remove("launch_task_opt_open");
            SPUtil.remove("location_task_opt_open");
            SPUtil.remove("mrn_bundle_preload_opt_open");
            SPUtil.remove("launch_badge_degrade");
            LogUtils.errorMessage("HornConfigManager", "update launchOpt error,clear horn config cache");
        }
    }

    /**
     * A missing crashOpt leaves both stored keys unchanged, while a present section without one of
     * the keys removes just that key.
     */
    private void updateCrashConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16687948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16687948);
            return;
        }
        // config is read outside the try, so a null config throws out to onConfigResult and the
        // remaining sections are skipped.
        if (config.crashOpt == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            updateConfigItem(config.crashOpt,
                    "push_crash_report_limit_close", false);
            updateConfigItem(config.crashOpt,
                    "max_crash_report_limit_close", false);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update crash config error:" + e.getMessage());
        }
    }

    /**
     * Handles nineteen boolean switches, all defaulting to true, so a key that is not stored
     * compares as on and a remote true for it is not written.
     */
    private void updateHookConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4713195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4713195);
            return;
        }
        if (config.hookCfg == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            updateConfigItem(config.hookCfg,
                    "hook_checkPermission_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getLastKnownLocation_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getGpsStatus_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getConnectionInfo_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getImei_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getMeid_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getDeviceId_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getSubscriberId_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getLine1Number_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getSimSerialNumber_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getMacAddress_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getHardwareAddress_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getInstalledPackages_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getInstalledApplications_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_startScan_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getScanResults_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getCellLocation_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_getAllCellInfo_open", true);
            updateConfigItem(config.hookCfg,
                    "hook_isProviderEnabled_open", true);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update hook config error:" + e.getMessage());
        }
    }


    private void updateLocationConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13206872)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13206872);
            return;
        }
        if (config.locationCfg == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            // The default is a Double because the Double branch casts the default to Double; an
            // int default would throw there and remove the key. Example: a remote 15 arrives as
            // 15.0, matches the 15.0 read for an absent key, and nothing is written.
            updateConfigItem(config.locationCfg,
                    "get_location_cache_time", (double) 15);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update location config error:" + e.getMessage());
        }
    }

    /**
     * One boolean switch with default false; a non-boolean remote value removes the stored key.
     */
    private void updateShadowConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15692653)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15692653);
            return;
        }
        if (config.shadowCfg == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            updateConfigItem(config.shadowCfg,
                    "shadow_enabled", false);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update shadow config error:" + e.getMessage());
        }
    }

    /**
     * One boolean switch with default false; a non-boolean remote value removes the stored key.
     */
    private void updateContextConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2608011)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2608011);
            return;
        }
        if (config.contextCfg == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            updateConfigItem(config.contextCfg,
                    "new_task_enabled", false);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update context config error:" + e.getMessage());
        }
    }

    /**
     * Handles two boolean switches, then a numeric size limit that must be turned into an Integer
     * before it is stored.
     */
    private void updateKoomConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8587186)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8587186);
            return;
        }
        if (config.koomCfg == null) {
            //字段为空，直接跳过
            return;
        }

        try {
            updateConfigItem(config.koomCfg,
                    "koom_enable", false);
            updateConfigItem(config.koomCfg,
                    "koom_memory_threshold_dump_enable", false);
            // Gson parses every number as a Double, and MetricsInit reads this key with getInt,
            // so a whole number is stored as an Integer, with 20 as the fallback.
            Object sizeLimit = config.koomCfg.get("koom_unrestricted_upload_size_limit");
            // Example: a remote 30 arrives as 30.0 and is put back into the map as Integer 30.
            // intValue truncates, so 30.9 would become 30; a string value is left as is and then
            // removed, because the Integer default cannot be cast to String.
            if (sizeLimit instanceof Double) {
                config.koomCfg.put("koom_unrestricted_upload_size_limit", ((Double) sizeLimit).intValue());
            }
            // The Integer default matches the type of the converted value, so it takes the Integer
            // branch and is stored with putInt.
            updateConfigItem(config.koomCfg,
                    "koom_unrestricted_upload_size_limit", 20);
        } catch (Exception e) {
            LogUtils.errorMessage("HornConfigManager", "update context config error:" + e.getMessage());
        }
    }

    /**
     * Static entry point that forwards one Horn result to the private handler of the given
     * manager, which must not be null.
     */
    public static void dispatchConfigResult(HornConfigManager manager, boolean enable, String result) {
        manager.onConfigResult(enable, result);
    }
}
