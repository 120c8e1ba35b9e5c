/*
 * Classifies the current user's storage situation and uses that to pick cache-cleaning (LRU)
 * settings and to decide whether predownload is allowed. It also reports LRU-clean and
 * file-download metrics. Three user classes are worked out lazily: storage-sensitive,
 * low-frequency-low-storage, and its configurable "trans" variant. Each result is held in static
 * volatile fields for the life of the process and saved in a CIPStorageCenter store, so it is
 * recomputed at most once per epoch day. Reporting and handler registration do nothing until
 * enable() sets the shared enabled flag. Most methods first ask PatchProxy and, if it reports
 * support, return its dispatched result instead of running their own body.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.utils.CIPSMetricsUtil;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CIPSStrategy {

    /**
     * Redirect object passed to every PatchProxy.isSupport and accessDispatch call in this class;
     * the same pattern repeats in each nested class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One recorder shared by both report paths; each clean or download report hands it the
     * framework id and data on the record executor.
     */
    public static final RepetitiveDownloadRecorder downloadRecorder = new RepetitiveDownloadRecorder();

    /**
     * Gates reportLruCleanInternal, reportFileDownloadInternal and registerOneTouchCleanHandler;
     * it is set to true only by enable() and never reset here, so calls made before enable() are
     * dropped silently.
     */
    public static boolean enabled = false;

    /**
     * Tri-state cache: null means not yet decided for this process. Once it is set to true or
     * false, isLowFreqAndStorage returns it without reading storage again until the process
     * restarts.
     */
    public static volatile Boolean lowFreqAndStorageCache = null;

    /**
     * Same tri-state cache as above, but for the config-driven trans classification in
     * isLowFreqAndStorageTrans.
     */
    public static volatile Boolean lowFreqAndStorageTransCache = null;

    /**
     * Persisted storage-sensitive flag, loaded once from the metrics store; it is only loaded when
     * storageSensitiveSwitch is true.
     */
    public static volatile Boolean storageSensitiveCache = null;

    /**
     * Remote switch value captured on the first isStorageSensitive call; later changes to the
     * controller's setting are not seen until the process restarts.
     */
    public static volatile Boolean storageSensitiveSwitch = null;

    /**
     * Business id to handler map. A ConcurrentHashMap rejects null values, so registering a null
     * callable throws NullPointerException.
     */
    public static final ConcurrentHashMap<Integer, Callable<LRUCleanData>> oneTouchCleanHandlers = new ConcurrentHashMap<>();

    /**
     * Starts at 0 and is set to 4 whenever an LRU clean report is scheduled; disablePredownload
     * treats the value 999 as a reason to skip predownload.
     */
    public static volatile int lastCleanType = 0;

    /**
     * Public entry to buildKey; see buildKey for how empty parts and non-positive types are left
     * out.
     */
    public static String getKey(String directory, String fileName, int type, String subKey) {
        return buildKey(directory, fileName, type, subKey);
    }

    public static RepetitiveDownloadRecorder getDownloadRecorder() {
        return downloadRecorder;
    }

    /**
     * True only when getUserStorageType resolves to 1, using the process-wide app context.
     */
    public static boolean isLowStorageUser() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12212106)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12212106)).booleanValue();
        }
        return getUserStorageType() == 1;
    }

    /**
     * Same check, but the caller's application context is used when one is given.
     */
    public static boolean isLowStorageUser(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 469146)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 469146)).booleanValue();
        }
        return getUserStorageType(context) == 1;
    }

    /**
     * Passing null makes the overload below fall back to CIPSMetricsContext.appContext.
     */
    public static int getUserStorageType(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1968712)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1968712)).intValue();
        }
        return getUserStorageType(null);
    }

    /**
     * Maps the low-frequency-low-storage test to 1 and everything else to 0. When the context is
     * null, CIPSMetricsContext.appContext is used; otherwise getApplicationContext() is used, so
     * an Activity is never kept. The trans classification does not affect this value.
     */
    public static int getUserStorageType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9355292)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9355292)).intValue();
        }
        return isLowFreqAndStorage(context == null ? CIPSMetricsContext.appContext : context.getApplicationContext()) ? 1 : 0;
    }

    public static int getCleanType() {
        return lastCleanType;
    }

    /**
     * Checks are tried in a fixed order, and the first match wins: the business whitelist exempts,
     * then storage-sensitive blocks, then low-storage or trans blocks, then an experiment config
     * decides, then the 999 clean type blocks, and last the frequency-limit strategy decides.
     * Moving a check changes who is exempt. For example, a whitelisted identifier gets predownload
     * even for a storage-sensitive user.
     */
    public static boolean disablePredownload(int businessId, String identifier) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId), identifier}, null, changeQuickRedirect, 12583872)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(businessId), identifier}, null, changeQuickRedirect, 12583872)).booleanValue();
        }
        // Stays null when the map is empty or has no entry for this id; the final frequency-limit
        // call receives that null as it is.
        ICIPSStrategyController.PreDownloadConfig preDownloadConfig = null;
        Map<String, ICIPSStrategyController.PreDownloadConfig> configMap = CIPSMetricsContext.strategyController.getPreDownloadConfigMap();
        // The map is keyed by the decimal string of the id, for example 3 becomes "3".
        if (configMap != null && configMap.size() > 0) {
            preDownloadConfig = configMap.get(String.valueOf(businessId));
            // The whitelist is only consulted when the config marks it enabled; a listed
            // identifier then short-circuits every later check.
            if (preDownloadConfig != null && preDownloadConfig.isWhitelistEnabled()) {
                if (preDownloadConfig.getWhitelist().contains(identifier)) {
                    return false;
                }
            }
        }

        if (isStorageSensitive()) {
            Logger.getInstance().log("CIPSStrategy", "disablePredownload 存储敏感用户不做预下载:", identifier);
            return true;
        }

        if (isLowStorageUser() || isLowFreqAndStorageTrans()) {
            Logger.getInstance().log("CIPSStrategy", "disablePredownload 低频低存储用户不做预下载:", identifier);
            return true;
        }

        // When an experiment covers this business, its answer is final, and neither the clean-type
        // check nor the fallback strategy runs.
        if (CIPSCleanExperiment.getPreDownLoadConfig(businessId) != null) {
            boolean disablePreDownload = PreDownloadStrategyInstance.getInstance().disablePredownload(businessId, identifier);
            if (disablePreDownload) {
                Logger.getInstance().log("CIPSStrategy", "disablePredownload 存储实验命中不做预下载:", identifier);
            }

            return disablePreDownload;
        }

        // 999: 用户主动清理
        if (lastCleanType == 999) {
            Logger.getInstance().log("CIPSStrategy", "disablePredownload 用户主动清理不做预下载:", identifier);
            return true;
        }

        // Fallback: the frequency-limit strategy is given the business config, which may be null.
        boolean disablePreDownload = PreDownloadStrategyInstance.getInstance().disablePredownload(preDownloadConfig, identifier);
        if (disablePreDownload) {
            Logger.getInstance().log("CIPSStrategy", "disablePredownload 兜底命中预下载限频策略，不做预下载:", identifier);
        }
        return disablePreDownload;
    }

    /**
     * Storage-sensitive users all get the fixed key "StorageSensitive_Clean"; everyone else gets
     * the experiment category for the id's decimal string.
     */
    public static String getAutoCleanTestKey(int businessId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId)}, null, changeQuickRedirect, 14525432)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(businessId)}, null, changeQuickRedirect, 14525432);
        }
        if (isStorageSensitive()) {
            Logger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 存储框架", businessId, "命中存储敏感实验策略");
            return "StorageSensitive_Clean";
        }
        String bizCategory = CIPSCleanExperiment.getBizCategory(String.valueOf(businessId));
        Logger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 存储框架", businessId, "getTestKey:", bizCategory);
        return bizCategory;
    }

    /**
     * Same as the int overload, but the key comes from String.valueOf(business). A String argument
     * such as a framework id resolves to this overload.
     */
    public static String getAutoCleanTestKey(Object business) {
        if (PatchProxy.isSupport(new Object[]{business}, null, changeQuickRedirect, 5167337)) {
            return (String) PatchProxy.accessDispatch(new Object[]{business}, null, changeQuickRedirect, 5167337);
        }
        if (isStorageSensitive()) {
            Logger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 业务", business, "命中存储敏感实验策略");
            return "StorageSensitive_Clean";
        }
        String testKey = CIPSCleanExperiment.getBizCategory(String.valueOf(business));
        Logger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 业务", business, "getTestKey:", testKey);
        return testKey;
    }

    /**
     * Sets the cache only on definite outcomes. The early false returns (null context, no
     * frequency timestamp, frequency mark not updated today) leave the cache null, so the next
     * call tries again. The day arithmetic divides epoch milliseconds by 86,400,000, so days are
     * counted in UTC. For example, 1.7e12 ms is day 19675, and any time up to 86,399,999 ms later
     * is still day 19675.
     */
    private static boolean isLowFreqAndStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11540176)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11540176)).booleanValue();
        }
        if (lowFreqAndStorageCache == null) {
            // A null context means no app context was available yet; false is returned without
            // caching so that a later call can still decide.
            if (context == null) {
                return false;
            }
            // The store is opened with CIPSMetricsContext.appContext even when a different context
            // was passed in; the parameter only serves as a non-null guard.
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics");
            long timeStamp = System.currentTimeMillis();
            // A missing timestamp reads as 0, which is epoch day 0 and never equals today, so a
            // first run always falls through to a full evaluation.
            long lastTimeStamp = storageCenter.getLong("isLowFreqAndStorage_timestamp", 0L);
            // 同一天内直接使用已保存的结果
            long daysBetweenLow = timeStamp / (1000L * 60 * 60 * 24) - lastTimeStamp / (1000L * 60 * 60 * 24);
            if (daysBetweenLow == 0) {
                lowFreqAndStorageCache = storageCenter.getBoolean("isLowFreqAndStorage", false);
                return lowFreqAndStorageCache;
            }
            // A value of -1 means frequency data has never been written, so the user cannot be
            // classified yet.
            long lastFrequencyTimestamp = storageCenter.getLong("frequency_timestamp", -1L);
            if (lastFrequencyTimestamp == -1) {
                return false;
            }
            // Frequency data must have been written earlier on the same UTC day; a stale mark is
            // not trusted.
            daysBetweenLow = timeStamp / (1000L * 60 * 60 * 24) - lastFrequencyTimestamp / (1000L * 60 * 60 * 24);
            if (daysBetweenLow != 0) {
                Logger.getInstance().log("CIPSStrategy", "isLowFreqAndStorageInternal 今日低频标记尚未更新，返回false");
                return false;
            }

            // A missing active_days count reads as -1, which the next check treats as not
            // low-frequency.
            int activeDays = storageCenter.getInteger("active_days", -1);

            // 非低频用户直接判定为否，低频用户再看剩余存储
            if (activeDays < 0 || activeDays >= 5 || storageCenter.getLong("days_since_first_use", -1L) < 30) {
                lowFreqAndStorageCache = false;
            }

            // Still null here means the user passed the low-frequency test, so free space decides.
            if (lowFreqAndStorageCache == null) {
                long rom = getAvailableStorageSize();
                long totalRom = getTotalStorageSize();
                // Low storage means less than 12% of the data partition is free. For example, with
                // a total of 64 units the threshold is 7.68, so 5 free gives true and 10 free
                // gives false.
                lowFreqAndStorageCache = rom < totalRom * 0.12;
            }

            // The timestamp and the result are saved together, so the same-day shortcut above
            // reads back this exact answer.
            storageCenter.setLong("isLowFreqAndStorage_timestamp", timeStamp);
            storageCenter.setBoolean("isLowFreqAndStorage", lowFreqAndStorageCache);
        }
        return lowFreqAndStorageCache;
    }

    /**
     * Reads the remote setting directly on every call, without the caching that isStorageSensitive
     * applies.
     */
    public static boolean isStorageSensitiveEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6335174)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6335174)).booleanValue();
        }
        return CIPSMetricsContext.strategyController.isStorageSensitiveEnabled();
    }

    /**
     * Two levels of caching: the switch is captured once, and when it is false the persisted flag
     * is never read. When the switch is true, the flag is read once from the metrics store, and a
     * missing value counts as false.
     */
    public static boolean isStorageSensitive() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6894727)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6894727)).booleanValue();
        }
        if (storageSensitiveSwitch == null) {
            storageSensitiveSwitch = isStorageSensitiveEnabled();
        }
        if (!storageSensitiveSwitch) {
            return false;
        }

        if (storageSensitiveCache == null) {
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics");
            storageSensitiveCache = storageCenter.getBoolean("isStorageSensitive", false);
        }

        return storageSensitiveCache;
    }

    /**
     * Returns three states: -1 when the trans config is missing or disabled, otherwise 1 or 0 from
     * isLowFreqAndStorageTrans.
     */
    public static int getLflsTransStatus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8470491)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8470491)).intValue();
        }
        LflsTransConfig config = CIPSMetricsContext.strategyController.getLflsTransConfig();
        if (config != null && config.enabled) {
            return isLowFreqAndStorageTrans() ? 1 : 0;
        }
        return -1;
    }

    /**
     * The config-driven version of the low-frequency-low-storage test. Its activity limit and
     * free-space ratio come from LflsTransConfig, and it has no first-use-age or
     * frequency-timestamp requirements. A missing or disabled config returns false without
     * caching, so enabling it later takes effect on the next call.
     */
    public static boolean isLowFreqAndStorageTrans() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13463514)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13463514)).booleanValue();
        }
        if (lowFreqAndStorageTransCache == null) {
            LflsTransConfig config = CIPSMetricsContext.strategyController.getLflsTransConfig();
            if (config == null || !config.enabled) {
                return false;
            }
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics");
            long timeStamp = System.currentTimeMillis();
            long lastTimeStamp = storageCenter.getLong("isLowFreqAndStorageTrans_timestamp", 0L);
            // Same UTC-day reuse as isLowFreqAndStorage, but with its own timestamp and result
            // keys, so the two classifications expire independently.
            long daysBetweenLow = timeStamp / (1000L * 60 * 60 * 24) - lastTimeStamp / (1000L * 60 * 60 * 24);
            if (daysBetweenLow == 0) {
                lowFreqAndStorageTransCache = storageCenter.getBoolean("isLowFreqAndStorageTrans", false);
                return lowFreqAndStorageTransCache;
            }

            // A missing count reads as -1, which is below any non-negative maxActiveDays and so
            // passes the activity part.
            int activeDays = storageCenter.getInteger("active_days", -1);

            // Both limits must hold. For example, with maxActiveDays 3 and ratio 0.1, a user with
            // 2 active days and 10 free out of 128 total gives true, because 10 < 12.8; 3 active
            // days gives false whatever the storage.
            lowFreqAndStorageTransCache = (activeDays < config.maxActiveDays && getAvailableStorageSize() < getTotalStorageSize() * config.ratio);

            storageCenter.setLong("isLowFreqAndStorageTrans_timestamp", timeStamp);
            storageCenter.setBoolean("isLowFreqAndStorageTrans", lowFreqAndStorageTransCache);
        }
        return lowFreqAndStorageTransCache;
    }

    /**
     * Returns null for a missing or disabled config. Otherwise the storage-sensitive config wins
     * over the low-frequency config, which wins over the default. The low-storage check here uses
     * the no-context overload.
     */
    public static LRUConfig getLRUConfig(ICIPSStrategyController.BusinessLRUConfig businessLRUConfig) {
        if (PatchProxy.isSupport(new Object[]{businessLRUConfig}, null, changeQuickRedirect, 2403114)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{businessLRUConfig}, null, changeQuickRedirect, 2403114);
        }
        if (businessLRUConfig == null || !businessLRUConfig.enabled) {
            return null;
        }
        if (isStorageSensitive()) {
            return businessLRUConfig.storageSensitiveConfig;
        } else if (isLowStorageUser() || isLowFreqAndStorageTrans()) {
            return businessLRUConfig.lowFreqConfig;
        } else {
            return businessLRUConfig.defaultConfig;
        }
    }

    /**
     * Delegates with a null context, so the low-storage check falls back to
     * CIPSMetricsContext.appContext.
     */
    public static LRUConfig getLRUConfig(int businessId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId)}, null, changeQuickRedirect, 10039732)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{new Integer(businessId)}, null, changeQuickRedirect, 10039732);
        }
        return getLRUConfig(businessId, null);
    }

    /**
     * Resolution order: the remote per-business config, when present and enabled, decides first.
     * Storage-sensitive users get maxSize 0 and duration 0 with the business whitelist. Other
     * users get the experiment config, the default config, or the low-frequency config. Without a
     * usable remote entry, storage-sensitive users still get (0, 0) but with no whitelist, and all
     * others get the built-in LocalDefault for the id.
     */
    public static LRUConfig getLRUConfig(int businessId, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId), context}, null, changeQuickRedirect, 6126162)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{new Integer(businessId), context}, null, changeQuickRedirect, 6126162);
        }
        Map<String, ICIPSStrategyController.BusinessLRUConfig> configMap = CIPSMetricsContext.strategyController.getBusinessLRUConfigMap();
        if (configMap != null) {
            ICIPSStrategyController.BusinessLRUConfig businessLRUConfig = configMap.get(String.valueOf(businessId));
            if (businessLRUConfig != null && businessLRUConfig.enabled) {
                if (isStorageSensitive()) {
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", businessId, "存储敏感用户LRU配置");
                    // Arrays.asList gives a fixed-size list view over the config's whitelist
                    // array.
                    return new LRUConfig(0, 0, businessLRUConfig.whitelist == null ? null : Arrays.asList(businessLRUConfig.whitelist));
                }
                if (!isLowStorageUser(context) && !isLowFreqAndStorageTrans()) {
                    // The experiment is only consulted for normal users; the remote business
                    // whitelist is then written onto the returned object, replacing any whitelist
                    // it carried.
                    LRUConfig lruConfig = CIPSCleanExperiment.getLRUConfig(String.valueOf(businessId));
                    if (lruConfig != null) {
                        lruConfig.whitelist = businessLRUConfig.whitelist == null ? null : Arrays.asList(businessLRUConfig.whitelist);
                        Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", businessId, "实验LRU配置:", lruConfig);
                        return lruConfig;
                    }
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", businessId, "正常用户LRU配置");
                    return businessLRUConfig.defaultConfig;
                } else {
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", businessId, "低频低存储用户LRU配置");
                    return businessLRUConfig.lowFreqConfig;
                }
            }
        }
        if (isStorageSensitive()) {
            Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", businessId, "存储敏感用户LRU配置（config为空）");
            return new LRUConfig(0, 0);
        }
        // Low-storage and trans users both select the low-frequency built-in variant.
        return LRUConfig.LocalDefault.getDefaultConfig(businessId, isLowStorageUser(context) || isLowFreqAndStorageTrans());
    }

    /**
     * Delegates with a null context, so the app context from CIPSMetricsContext is used for the
     * low-storage check.
     */
    public static LRUConfig getLRUConfig(String business) {
        if (PatchProxy.isSupport(new Object[]{business}, null, changeQuickRedirect, 4199766)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{business}, null, changeQuickRedirect, 4199766);
        }
        return getLRUConfig(business, null);
    }

    /**
     * Same resolution as the int overload, but the remote map and the experiment are looked up by
     * the business string as given, with no conversion.
     */
    public static LRUConfig getLRUConfig(String business, Context context) {
        if (PatchProxy.isSupport(new Object[]{business, context}, null, changeQuickRedirect, 6966554)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{business, context}, null, changeQuickRedirect, 6966554);
        }
        Map<String, ICIPSStrategyController.BusinessLRUConfig> configMap = CIPSMetricsContext.strategyController.getBusinessLRUConfigMap();
        if (configMap != null) {
            ICIPSStrategyController.BusinessLRUConfig businessLRUConfig = configMap.get(business);
            if (businessLRUConfig != null && businessLRUConfig.enabled) {
                if (isStorageSensitive()) {
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "存储敏感用户LRU配置");
                    return new LRUConfig(0, 0, businessLRUConfig.whitelist == null ? null : Arrays.asList(businessLRUConfig.whitelist));
                }

                if (!isLowStorageUser(context) && !isLowFreqAndStorageTrans()) {
                    LRUConfig lruConfig = CIPSCleanExperiment.getLRUConfig(business);
                    if (lruConfig != null) {
                        lruConfig.whitelist = businessLRUConfig.whitelist == null ? null : Arrays.asList(businessLRUConfig.whitelist);
                        Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "实验LRU配置:", lruConfig);
                        return lruConfig;
                    }
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "正常用户LRU配置");
                    return businessLRUConfig.defaultConfig;
                } else {
                    Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "低频低存储LRU配置");
                    return businessLRUConfig.lowFreqConfig;
                }
            }
        }
        if (isStorageSensitive()) {
            Logger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "存储敏感用户LRU配置（config 为空）");
            return new LRUConfig(0, 0);
        }
        // The built-in lookup accepts either a numeric id string or a lower-case-insensitive
        // framework name.
        return LRUConfig.LocalDefault.getDefaultConfig(business, isLowStorageUser(context) || isLowFreqAndStorageTrans());
    }

    /**
     * The business id is turned into its decimal string, and the report is sent as a one-touch
     * clean, which makes the later config lookup parse the id back to an int.
     */
    public static void reportLruClean(int businessId, final LRUCleanData cleanData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId), cleanData}, null, changeQuickRedirect, 3378153)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(businessId), cleanData}, null, changeQuickRedirect, 3378153);
            return;
        }
        String frameworkId = String.valueOf(businessId);
        reportLruCleanInternal(frameworkId, cleanData, true);
    }

    /**
     * After the guards, two tasks are queued: one to record the clean data and one to report it.
     * lastCleanType is set to 4 right after queuing, before either task has necessarily run, so
     * disablePredownload can see it at once.
     */
    private static void reportLruCleanInternal(@CIPSFramework final String framework, final LRUCleanData cleanData, final boolean oneTouch) {
        if (PatchProxy.isSupport(new Object[]{framework, cleanData, new Byte(oneTouch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8164184)) {
            PatchProxy.accessDispatch(new Object[]{framework, cleanData, new Byte(oneTouch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8164184);
            return;
        }
        // A null payload or a reporting path that was never enabled returns early, and
        // lastCleanType keeps its previous value.
        if (!enabled || cleanData == null) {
            return;
        }

        // The remote report switch is read on every call, so it can be turned off without a
        // restart.
        if (!CIPSMetricsContext.strategyController.isLruCleanReportEnabled()) {
            return;
        }

        CIPSMetricsContext.runtime.executeRecord(new Runnable() {
            @Override
            public void run() {
                downloadRecorder.record(framework, cleanData);
            }
        });
        CIPSMetricsContext.runtime.executeReport(new Runnable() {
            @Override
            public void run() {
                // Entries with size 0 or less are left out of both the total and the JSON detail.
                // When two entries build the same key, JSONObject.put keeps only the last size in
                // the detail, while the total counts both.
                long cleanTot = 0;
                if (cleanData.cleanedFiles != null) {
                    JSONObject extraInfo = new JSONObject();
                    for (SingleFileCleanData data : cleanData.cleanedFiles) {
                        if (data.size <= 0) {
                            continue;
                        }
                        cleanTot += data.size;
                        try {
                            // Cleaned files are keyed only by directory and file name; passing -1
                            // and null makes buildKey leave out the type and sub-key.
                            extraInfo.put(getKey(data.directory, data.fileName, -1, null), data.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    HashMap<String, Object> tags = new HashMap<>();
                    tags.put("framework", framework);
                    // 4 is the same strategy value that LRUConfig assigns by default and that
                    // lastCleanType records.
                    tags.put("clean_strategy", 4);
                    tags.put("user_storage_type", getUserStorageType());
                    // framework is a String here, so this calls the Object overload of
                    // getAutoCleanTestKey.
                    tags.put("autoCleanABTestKey", getAutoCleanTestKey(framework));
                    CIPSMetricsContext.report("cipsm.lruclean", "", cleanTot, tags, false, "m2", extraInfo.toString());
                    Log.i("CIPSStrategy", "cipsm.lruclean " + tags);
                }
                long failTot = 0;
                if (cleanData.failedFiles != null) {
                    JSONObject extraInfo = new JSONObject();
                    for (SingleFileCleanData data : cleanData.failedFiles) {
                        if (data.size <= 0) {
                            continue;
                        }
                        failTot += data.size;
                        try {
                            // Failed files keep their failure type and sub-key in the key. For
                            // example, directory "d", file "f", type 2 and sub-key "s" give
                            // "d_f_2_s".
                            extraInfo.put(getKey(data.directory, data.fileName, data.type, data.subKey), data.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    HashMap<String, Object> tags = new HashMap<>();
                    tags.put("framework", framework);
                    tags.put("clean_strategy", 4);
                    tags.put("user_storage_type", getUserStorageType());
                    tags.put("autoCleanABTestKey", getAutoCleanTestKey(framework));
                    CIPSMetricsContext.report("cipsm.lruclean.failed", "", failTot, tags, false, "m2", extraInfo.toString());
                    Log.i("CIPSStrategy", "cipsm.lruclean.failed " + tags);
                }

                LRUConfig lruConfig;
                if (oneTouch) {
                    // Parses the id string back to an int, and -1 if it is not numeric, so the
                    // lookup goes through the int-keyed remote config and experiment.
                    lruConfig = getLRUConfig(CIPSMetricsUtil.parseInt(framework, -1));
                } else {
                    lruConfig = getLRUConfig(framework);
                }
                // Only configs with maxSize below 10240 are passed to the exception reporter. The
                // built-in fallback and durationLru both use 10240 and so are never reported,
                // while mrnDefault (150) is.
                if (lruConfig.maxSize < 10240) {
                    LRUExceptionReporter.report(framework, lruConfig, cleanData.limit, cleanTot, failTot);
                }
            }
        });
        lastCleanType = 4;
    }

    /**
     * Joins the non-empty parts with underscores. An empty or null directory is dropped without a
     * separator, and a type of 0 or less is left out. For example, ("cache", "a.js", -1, null)
     * gives "cache_a.js", while ("", "a.js", 3, "k") gives "_a.js_3_k".
     */
    private static String buildKey(String directory, String fileName, int type, String subKey) {
        if (PatchProxy.isSupport(new Object[]{directory, fileName, new Integer(type), subKey}, null, changeQuickRedirect, 15062632)) {
            return (String) PatchProxy.accessDispatch(new Object[]{directory, fileName, new Integer(type), subKey}, null, changeQuickRedirect, 15062632);
        }
        StringBuilder key = new StringBuilder();
        if (!TextUtils.isEmpty(directory)) {
            key.append(directory);
        }
        if (!TextUtils.isEmpty(fileName)) {
            key.append("_");
            key.append(fileName);
        }
        if (type > 0) {
            key.append("_");
            key.append(type);
        }
        if (!TextUtils.isEmpty(subKey)) {
            key.append("_");
            key.append(subKey);
        }
        return key.toString();
    }

    /**
     * Converts the id to its decimal string for the download report; no one-touch flag applies
     * here.
     */
    public static void reportFileDownload(int businessId, final DownloadData downloadData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId), downloadData}, null, changeQuickRedirect, 12149130)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(businessId), downloadData}, null, changeQuickRedirect, 12149130);
            return;
        }
        String frameworkId = String.valueOf(businessId);
        reportFileDownloadInternal(frameworkId, downloadData);
    }

    /**
     * Has the same enabled, null and remote-switch guards as the clean report and the same
     * record-then-report queuing, but it does not change lastCleanType.
     */
    private static void reportFileDownloadInternal(@CIPSFramework final String framework, final DownloadData downloadData) {
        if (PatchProxy.isSupport(new Object[]{framework, downloadData}, null, changeQuickRedirect, 846176)) {
            PatchProxy.accessDispatch(new Object[]{framework, downloadData}, null, changeQuickRedirect, 846176);
            return;
        }
        if (!enabled || downloadData == null) {
            return;
        }

        if (!CIPSMetricsContext.strategyController.isFileDownloadReportEnabled()) {
            return;
        }

        CIPSMetricsContext.runtime.executeRecord(new Runnable() {
            @Override
            public void run() {
                downloadRecorder.record(framework, downloadData);
            }
        });
        CIPSMetricsContext.runtime.executeReport(new Runnable() {
            @Override
            public void run() {
                // When files is null, nothing is reported at all, not even a zero total; sizes of
                // 0 or less are skipped, as in the clean report.
                if (downloadData.files != null) {
                    JSONObject extraInfo = new JSONObject();
                    long downloadTot = 0;
                    for (SingleFileDownloadData data : downloadData.files) {
                        if (data.size <= 0) {
                            continue;
                        }
                        downloadTot += data.size;
                        try {
                            extraInfo.put(getKey(data.directory, data.fileName, -1, null), data.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    HashMap<String, Object> tags = new HashMap<>();
                    tags.put("framework", framework);
                    tags.put("user_storage_type", getUserStorageType());
                    tags.put("autoCleanABTestKey", getAutoCleanTestKey(framework));
                    CIPSMetricsContext.report("cipsm.filedownload", "", downloadTot, tags, false, "m2", extraInfo.toString());
                    Log.i("CIPSStrategy", "cipsm.filedownload " + tags);
                }
            }
        });
    }

    /**
     * Ignored until enable() has run. A second registration for the same id replaces the first
     * handler.
     */
    public static void registerOneTouchCleanHandler(int businessId, Callable<LRUCleanData> callable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId), callable}, null, changeQuickRedirect, 1580709)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(businessId), callable}, null, changeQuickRedirect, 1580709);
            return;
        }
        if (!enabled) {
            return;
        }

        oneTouchCleanHandlers.put(businessId, callable);
        Log.w(CIPSStrategy.class.getSimpleName(), "registerOneTouchCleanHandler: " + businessId);
    }

    /**
     * Reads the data partition through StatFs; it is compared only against
     * getAvailableStorageSize, so both must come from the same FileUtil units.
     */
    public static long getTotalStorageSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15712057)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15712057)).longValue();
        }
        return FileUtil.getTotalSize(new StatFs(Environment.getDataDirectory().getPath()));
    }

    /**
     * Free-space counterpart of getTotalStorageSize, on the same data-directory StatFs.
     */
    public static long getAvailableStorageSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12743621)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12743621)).longValue();
        }
        return FileUtil.getAvailableSize(new StatFs(Environment.getDataDirectory().getPath()));
    }

    /**
     * One-way switch: nothing here sets enabled back to false.
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * Cleaning parameters for one business. strategy is 4 unless the named-strategy constructor
     * maps "duration_lru" to 5. whitelist may be null when the config was built without one.
     */
    public static class LRUConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int maxSize;
        public int duration;
        public int strategy;
        public List<String> whitelist;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9497950)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9497950);
            }
            return "maxSize:" + maxSize + ",duration:" + duration + ",strategy:" + strategy + ",whitelist:" + whitelist;
        }

        /**
         * The strategy defaults to 4 and the whitelist stays null.
         */
        public LRUConfig(int maxSize, int duration) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration)}, this, changeQuickRedirect, 3254886)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration)}, this, changeQuickRedirect, 3254886);
                return;
            }
            this.strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
        }

        public LRUConfig(int maxSize, int duration, List<String> whitelist) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration), whitelist}, this, changeQuickRedirect, 5566921)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration), whitelist}, this, changeQuickRedirect, 5566921);
                return;
            }
            this.strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        /**
         * this(...) has to run first, as Java requires, so the three fields are already set before
         * the redirect check. A strategy name that is unknown or null leaves strategy at 4.
         */
        public LRUConfig(int maxSize, int duration, List<String> whitelist, String strategyName) {
            this(maxSize, duration, whitelist);
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration), whitelist, strategyName}, this, changeQuickRedirect, 11557783)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration), whitelist, strategyName}, this, changeQuickRedirect, 11557783);
                return;
            }
            if (TextUtils.equals("max_size_lru", strategyName)) {
                strategy = 4;
            } else if (TextUtils.equals("duration_lru", strategyName)) {
                strategy = 5;
            }
        }

        /**
         * Built-in configs used when no remote entry applies. Each getDefaultConfig call returns
         * one of these shared static instances, so a change a caller makes to its fields is seen
         * by every later caller.
         */
        static class LocalDefault {
            public static ChangeQuickRedirect changeQuickRedirect;
            public static final LRUConfig mrnDefault = new LRUConfig(150, 3);
            public static final LRUConfig mrnLowFreq = new LRUConfig(0, 1);
            public static final LRUConfig mmpDefault = new LRUConfig(90, 0);
            public static final LRUConfig mmpLowFreq = new LRUConfig(20, 0);
            public static final LRUConfig mscDefault = new LRUConfig(80, 0);
            public static final LRUConfig mscLowFreq = new LRUConfig(20, 0);
            public static final List<String> titansxWhitelist = Arrays.asList("titansx_46c2390461a417a1798f0087e9e521ff", "titansx_67e996c17b316828199b9e5abdb8d6de");
            public static final LRUConfig titansxDefault = new LRUConfig(90, 0, titansxWhitelist);
            public static final LRUConfig titansxLowFreq = new LRUConfig(20, 0, titansxWhitelist);
            /**
             * The only built-in config with strategy 5, set by its strategy name.
             */
            public static final LRUConfig durationLru = new LRUConfig(10240, 14, null, "duration_lru");
            // 兜底策略，大小和时间都设为较大值
            public static final LRUConfig fallback = new LRUConfig(10240, 365);

            /**
             * Converts the id to its decimal string, so 2 and "mmp" select the same pair of
             * configs.
             */
            public static LRUConfig getDefaultConfig(int businessId, boolean isLowStorageUser) {
                if (PatchProxy.isSupport(new Object[]{new Integer(businessId), new Byte(isLowStorageUser ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3511075)) {
                    return (LRUConfig) PatchProxy.accessDispatch(new Object[]{new Integer(businessId), new Byte(isLowStorageUser ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3511075);
                }
                return getDefaultConfig(String.valueOf(businessId), isLowStorageUser);
            }

            /**
             * Ids 1 to 4 match either their digit or a name compared in lower case (so "MMP"
             * matches "mmp"). Id 5 matches only the digit and ignores the low-storage flag. An
             * empty or unknown value gets fallback. For example, ("3", true) returns mscLowFreq,
             * (20, 0).
             */
            public static LRUConfig getDefaultConfig(String business, boolean isLowStorageUser) {
                if (PatchProxy.isSupport(new Object[]{business, new Byte(isLowStorageUser ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12510015)) {
                    return (LRUConfig) PatchProxy.accessDispatch(new Object[]{business, new Byte(isLowStorageUser ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12510015);
                }
                LRUConfig lruConfig;
                if (TextUtils.isEmpty(business)) {
                    lruConfig = fallback;
                } else if (TextUtils.equals(business, String.valueOf(1)) || TextUtils.equals("mrn", business.toLowerCase())) {
                    lruConfig = isLowStorageUser ? mrnLowFreq : mrnDefault;
                } else if (TextUtils.equals(business, String.valueOf(2)) || TextUtils.equals("mmp", business.toLowerCase())) {
                    lruConfig = isLowStorageUser ? mmpLowFreq : mmpDefault;
                } else if (TextUtils.equals(business, String.valueOf(3)) || TextUtils.equals("msc", business.toLowerCase())) {
                    lruConfig = isLowStorageUser ? mscLowFreq : mscDefault;
                } else if (TextUtils.equals(business, String.valueOf(4)) || TextUtils.equals("titansx", business.toLowerCase())) {
                    lruConfig = isLowStorageUser ? titansxLowFreq : titansxDefault;
                } else if (TextUtils.equals(business, String.valueOf(5))) {
                    lruConfig = durationLru;
                } else {
                    lruConfig = fallback;
                }
                return lruConfig;
            }
        }
    }

    /**
     * Remote thresholds for isLowFreqAndStorageTrans: ratio scales total storage into a free-space
     * limit, and maxActiveDays is an exclusive upper bound on active_days.
     */
    public static class LflsTransConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        public double ratio;
        public int maxActiveDays;

        public LflsTransConfig(boolean enabled, double ratio, int maxActiveDays) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Double(ratio), new Integer(maxActiveDays)}, this, changeQuickRedirect, 15481719)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Double(ratio), new Integer(maxActiveDays)}, this, changeQuickRedirect, 15481719);
                return;
            }
            this.enabled = enabled;
            this.ratio = ratio;
            this.maxActiveDays = maxActiveDays;
        }
    }

    /**
     * Result of one LRU clean. cleanedFiles and failedFiles are each reported only when non-null,
     * and limit is passed on to the exception reporter along with both totals.
     */
    public static class LRUCleanData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<SingleFileCleanData> cleanedFiles;
        public List<SingleFileCleanData> failedFiles;
        public int limit;
        public int duration;
        public long totalSize;
    }

    /**
     * Payload for download reports; a null files list means no metric is sent.
     */
    public static class DownloadData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<SingleFileDownloadData> files;
    }

    /**
     * Only entries with a positive size count toward the download total and the JSON detail.
     */
    public static class SingleFileDownloadData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String directory;
        public String fileName;
        public long size;
    }

    /**
     * type is left out of the report key when it is 0 or less, and subKey when it is empty. Both
     * are used only for failed files.
     */
    public static class SingleFileCleanData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String directory;
        public String fileName;
        @CIPSCleanFailedType
        public int type;
        public String subKey;
        public long size;
    }

    /**
     * Source-only marker on framework id strings; with no members and SOURCE retention, it does
     * not exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    /**
     * Source-only marker on the clean-failure type field; it places no check on values at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }
}
