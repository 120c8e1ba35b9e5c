/*
 * Gathers storage figures for the device, the app and its CIPS storage channels at most once a day
 * and sends them as metrics events. reportDaily gates a run on a stored timestamp. collectMetrics
 * then fills the shared static metricsData map in collectBaseInfo, sends the reports in
 * startReporting, sets the map to null and finally trims the configured channels. Each report adds
 * metricsData's entries to its tags, so the map must be filled before startReporting and is only
 * valid until clearMetricsData. The slow per-directory walk in reportAppStorage runs on its own
 * thread and gets its own reference to the map, because the static field is cleared right after
 * that thread starts.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPSChannelUsage;
import com.meituan.android.cipstorage.CIPSMetricsContext;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPSStrategyController;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPUtil;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.MQC;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.UserCenterSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * reportDaily is static and drives the private instance methods through the static instance field;
 * configuration lives in public static fields.
 */
public class FileMetrics {

    /**
     * When PatchProxy.isSupport returns true for a method's id, each method below passes its
     * arguments to PatchProxy.accessDispatch and skips its own body, returning the dispatched
     * value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static FileMetrics instance;
    /**
     * Drawn once when the class loads, in the range [0, 1), so isSampled gives the same answer for
     * every run in the same process.
     */
    public static final double randomSample = Math.random();

    /**
     * Compared with randomSample in isSampled; at 1.0 every process is sampled because Math.random
     * never returns 1.
     */
    public static double sampleRate = 1.0;
    /**
     * Megabyte limit compared with appTotalMB in reportAppStorageTotal; only a larger total on API
     * 26+ leads to reportLargeStorageDetail.
     */
    public static double sizeThresholdMb = 1228.8;
    /**
     * Passed as the size threshold to DirectorySizeCalculator.findLargeFiles.
     */
    public static double largeFileThreshold = 20.0;//单位MB

    public static Context context;
    public static CIPStorageCenter storageCenter;

    /**
     * Each name adds an autoCleanABTestKey_<name> tag to reportWithDetail and
     * reportCipsChannelSize reports.
     */
    public static final String[] bizChannels = {
            "MRN",
            "MMP",
            "MSC",
            "KNB",
            "MGC",
            "MACH"
    };
    /**
     * trimMMKVFiles does nothing unless this is true and trimChannelList has at least one entry.
     */
    public static boolean trimMMKVEnable = false;
    public static List<String> trimChannelList;

    /**
     * Built by collectBaseInfo, read by the reports as common tags, and set to null by
     * clearMetricsData; it holds null before the first run and after each run.
     */
    public static Map<String, Object> metricsData;

    /**
     * Passed as the second argument of every MQC.a call made by this class.
     */
    public String reportKey;

    private static boolean isMetricsEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12568706)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12568706);
        }
        return CIPSMetricsContext.e.v();
    }

    /**
     * Runs a full collection only when an instance exists, CIPSStrategyController.a().g() is true,
     * and the last recorded run is at least a day old.
     */
    public static void reportDaily() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15873950)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15873950);
            return;
        }

        if (instance == null || !CIPSStrategyController.a().g()) {
            return;
        }

        // 每天最多上报一次
        long time = 0;
        // The stored time defaults to 0 when no run has been recorded yet, and the check below
        // treats 0 as due.
        long timeTmp = storageCenter.getLong("metricsTimestamp_Delay", time);
        // 86400000 ms is 24 hours. For example, a last run stored at T and a current time of T+23h
        // gives a smaller difference, so nothing happens; at T+24h the collection runs. If the
        // clock is set back before T, the difference is negative and runs wait until it catches
        // up.
        if (0L == (time = timeTmp)
                || System.currentTimeMillis() - time >= 86400000L) {
            instance.collectMetrics();
            // Written after collectMetrics returns; since collectMetrics catches every Throwable,
            // a run that fails part-way still counts as that day's run.
            storageCenter.setLong("metricsTimestamp_Delay", System.currentTimeMillis());
        }
    }

    /**
     * 按天检测
     */
    private void collectMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13714798)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13714798);
            return;
        }

        // The order matters: the base map must exist before the reports read it, and it is nulled
        // only after startReporting has handed a reference to the background thread. Trimming
        // comes last, so any throw earlier stops the remaining steps, the trim included.
        try {
            collectBaseInfo();
            startReporting();
            clearMetricsData();
            trimMMKVFiles();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集基础数据
     */
    private void collectBaseInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11878344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11878344);
            return;
        }

        // A fresh map per run, so tags from an earlier run never carry over.
        metricsData = new HashMap<>();

        // active_days and days_since_first_use are only read here from the mtplatform_cipsMetrics
        // channel, with 0 when missing.
        final CIPStorageCenter metricsStorageCenter = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        int activeDays = metricsStorageCenter.getInteger("active_days", 0);
        metricsData.put("active_days", activeDays);

        // device storage信息
        long device_total = FileMetricsUtil.getDeviceTotalSize();
        long device_available = FileMetricsUtil.getDeviceAvailableSize();

        metricsData.put("device_total", device_total);
        metricsData.put("device_available", device_available);

        long days = metricsStorageCenter.getLong("days_since_first_use", 0);
        metricsData.put("days_since_first_use", days);

        // 上一次记录的lfls值，存在时一并上报
        int lfls1 = metricsStorageCenter.getInteger("lfls_l", -1);
        // -1 is the default for a missing key, so the previous value is sent only from the second
        // run on.
        if (lfls1 >= 0) {
            metricsData.put("lfls_l", lfls1);
        }
        // Recorded as 1 or 0 from CIPSStrategy.a() and stored afterwards so the next run can send
        // it as lfls_l. For example, true on one run and false on the next sends lfls_l=1 and
        // lfls=0.
        int lfls = CIPSStrategy.a() ? 1 : 0;

        metricsData.put("lfls", lfls);
        metricsStorageCenter.setInteger("lfls_l", lfls);

        //下发的灰度变量的值
        metricsData.put("lfls_trans", CIPSStrategy.f());

        //上报user信息
        if (UserCenterSingleton.a().isLogin()) {
            // Logged-out users are sent with user_id 0.
            metricsData.put("user_id", UserCenterSingleton.a().getUser().id);
        } else {
            metricsData.put("user_id", 0);
        }
        //上报isStorageSensitive信息
        metricsData.put("isStorageSensitive", CIPSStrategy.e());

        //上报测试版本的配置
        String config_version = metricsStorageCenter.getString("config_version", "");
        // Sent only when a non-empty config_version is stored.
        if (!TextUtils.isEmpty(config_version)) {
            metricsData.put("test_config_version", config_version);
        }

        // The app storage stats query is used only on API 26 and up, and a null result adds no
        // key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileMetricsUtil.AppStorageStats appStorageStats = FileMetricsUtil.queryAppStorageStats(context);
            if (appStorageStats != null) {
                metricsData.put("app_storage_data", appStorageStats.totalSize);
            }
        }
    }

    private void clearMetricsData() {
        metricsData = null;
    }

    /**
     * Calls trim on each configured channel and logs the file length and used size before and
     * after, so the log shows what each trim freed. File.length gives 0 for a file that does not
     * exist.
     */
    private void trimMMKVFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4671198)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4671198);
            return;
        }

        // 如果trimMMKV开关没有打开或者配置的trim的列表为空
        if (!trimMMKVEnable || trimChannelList == null || trimChannelList.isEmpty()) {
            // Logs why it skipped, along with both switch values.
            Logger.a().a("FileMetrics", "trimMMKV failed, trimMMKVEnable:", trimMMKVEnable,
                    "trimMMKVChannelList:", trimChannelList);
            return;
        }
        // 对下发的channel逐个trim
        for (String channel : trimChannelList) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, channel);
            // Path of the channel's file, read only for its length.
            String mmkvFilePath = CIPUtil.c(channel, CIPStorageConfig.e);

            long beforeFileSize = new File(mmkvFilePath).length();
            long beforeUsedSize = cipStorageCenter.getKVFileUsedSize();
            Logger.a().a("FileMetrics", "trimMMKV beforeTrim channel:", channel, "fileSize:", beforeFileSize,
                    "used:", beforeUsedSize);
            cipStorageCenter.trim();
            long afterFileSize = new File(mmkvFilePath).length();
            long afterUsedSize = cipStorageCenter.getKVFileUsedSize();
            Logger.a().a("FileMetrics", "trimMMKV afterTrim channel:", channel, "fileSize:", afterFileSize,
                    "used:", afterUsedSize);
        }
    }

    /**
     * Sends total and available device storage, then the size of the directory holding the app's
     * package file together with storage permission check results.
     */
    private void reportDeviceStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16056027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16056027);
            return;
        }
        Map<String, Object> pathDetailInfo = new HashMap<>();

        long device_total = FileMetricsUtil.getDeviceTotalSize();
        pathDetailInfo.put("internal", device_total);
        reportWithDetail("storage.device", "all", "total", pathDetailInfo, device_total, metricsData);

        // Cleared so the available report carries only the available figure under internal.
        pathDetailInfo.clear();
        long internalAvailable = FileMetricsUtil.getDeviceAvailableSize();
        pathDetailInfo.put("internal", internalAvailable);
        reportWithDetail("storage.device", "all", "available", pathDetailInfo, internalAvailable, metricsData);

        // Any throw in this block is swallowed, so the two device reports already sent still
        // stand.
        try {
            Map<String, Object> tds = new HashMap<>();
            // No permission tags are added when no guard is created.
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            if (permissionGuard != null) {
                // The "__checkOnly" argument is passed for both the write and read checks;
                // whatever object checkPermission returns is sent as the tag value.
                Object refuseAction = permissionGuard.checkPermission(context, "Storage.write", "__checkOnly");
                tds.put("sd-w", refuseAction);
                refuseAction = permissionGuard.checkPermission(context, "Storage.read", "__checkOnly");
                tds.put("sd-r", refuseAction);
            }
            // Parent of the package resource path, the directory the installed package sits in; a
            // null parent reports 0.
            File file = new File(context.getPackageResourcePath()).getParentFile();
            long applicationSize = file != null ? FileMetricsUtil.getDirSize(file, null) : 0L;
            // metricsData is added after the permission entries.
            tds.putAll(metricsData);
            reportGeneral("storage.installed", applicationSize, tds);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Sends the app's total storage from the system stats, with cache and code sizes and with the
     * previous run's total and time when one was saved. It then saves the current total for the
     * next run.
     */
    private void reportAppStorageTotal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2912596)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2912596);
            return;
        }

        Map<String, Object> pathDetailInfo = new HashMap<>();

        FileMetricsUtil.AppStorageStats appStorageStats = FileMetricsUtil.getAppStorageStats(context, false);
        pathDetailInfo.put("internal-cache", appStorageStats.cacheSize);
        // Code size is added only when it is positive.
        if (appStorageStats.codeSize > 0) {
            pathDetailInfo.put("internal-code", appStorageStats.codeSize);
        }

        long lastAppSize = storageCenter.getLong("storage.app.last", -1L);
        // A default of -1 means no earlier value, so only a positive saved total and its timestamp
        // are attached.
        if (lastAppSize > 0) {
            pathDetailInfo.put("storage.app.last", lastAppSize);
            pathDetailInfo.put("last_ts", storageCenter.getLong("last_ts", -1L));
        }

        long appTotalSize = appStorageStats.totalSize;
        reportWithDetail("storage.app", "all", "total", pathDetailInfo, appTotalSize, metricsData);
        // total_size keeps the first positive total stored and is not overwritten later.
        if (storageCenter.getDouble("total_size", 0) <= 0) {
            storageCenter.setDouble("total_size", appTotalSize);
        }

        // Saved after the report, so this run's report still shows the previous value.
        storageCenter.setLong("storage.app.last", appTotalSize);
        storageCenter.setLong("last_ts", System.currentTimeMillis());

        // 1.0 forces floating division. For example, 1,300,000,000 bytes / 1,048,576 is about
        // 1239.78 MB, which is above 1228.8, so on API 26+ the detail report runs.
        double appTotalMB = 1.0 * appTotalSize / (1024 * 1024) ;
        if (appTotalMB > sizeThresholdMb && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Math.round of the value times 100, then divided by 100, keeps two decimals:
            // 1239.7766 becomes 123978 and then 1239.78.
            double MB = Math.round(appTotalMB * 100) / 100.00D;
            reportLargeStorageDetail(MB);
        }
    }

    /**
     * Runs on the app_storage_old thread; tds is the metricsData reference captured before the
     * field was cleared. Each directory is summed with getDirSize into pathInfos, its largest
     * entries are reported, and the list is cleared so the next directory starts empty. The sums
     * then go into one storage.app.old report.
     */
    private void reportAppStorage(Map<String, Object> tds) {
        if (PatchProxy.isSupport(new Object[]{tds}, this, changeQuickRedirect, 15920526)) {
            PatchProxy.accessDispatch(new Object[]{tds}, this, changeQuickRedirect, 15920526);
            return;
        }

        Map<String, Object> pathDetailInfo = new HashMap<>();
        // Start time in ms since boot; the difference is sent as storage.app-cost.
        long cost = SystemClock.elapsedRealtime();

        List<FileMetricsUtil.PathInfo> pathInfos = new ArrayList<>();

        // internal-root
        File internalRoot = FileMetricsUtil.getInternalRootDir(context);
        long internalRootSize = FileMetricsUtil.getDirSize(internalRoot, pathInfos);
        // plus=true for the roots skips the files/ and cache/ entries, which the cache and doc
        // passes below report on their own.
        reportPathInfos(pathInfos, "internal", "other", true, tds);
        pathInfos.clear();

        // internal-cache
        File internalCache = context.getCacheDir();
        long internalCacheSize = FileMetricsUtil.getDirSize(internalCache, pathInfos);
        pathDetailInfo.put("internal-cache", internalCacheSize);
        reportPathInfos(pathInfos, "internal", "cache", false, tds);
        pathInfos.clear();

        // internal-doc
        File internalDoc = context.getFilesDir();
        long internalDocSize = FileMetricsUtil.getDirSize(internalDoc, pathInfos);
        pathDetailInfo.put("internal-doc", internalDocSize);
        reportPathInfos(pathInfos, "internal", "doc", false, tds);
        pathInfos.clear();

        // internal-pref
        File internalPreference = FileMetricsUtil.getSharedPrefsDir(context);
        // The null list means preferences are summed but no path entries are reported for them.
        long internalPrefSize = FileMetricsUtil.getDirSize(internalPreference, null);
        pathDetailInfo.put("internal-pref", internalPrefSize);

        // For example, root 500, cache 120, pref 5 and doc 300 give an internal-other of 75.
        long other = internalRootSize - internalCacheSize - internalPrefSize - internalDocSize;
        pathDetailInfo.put("internal-other", other);

        // external-root
        File externalRoot = FileMetricsUtil.getExternalRootDir(context);
        long externalRootSize = FileMetricsUtil.getDirSize(externalRoot, pathInfos);
        reportPathInfos(pathInfos, "external", "other", true, tds);
        pathInfos.clear();

        // external-cache
        File externalCache = context.getExternalCacheDir();
        long externalCacheSize = FileMetricsUtil.getDirSize(externalCache, pathInfos);
        pathDetailInfo.put("external-cache", externalCacheSize);
        reportPathInfos(pathInfos, "external", "cache", false, tds);
        pathInfos.clear();

        // external-doc
        File externalDoc = context.getExternalFilesDir("");
        long externalDocSize = FileMetricsUtil.getDirSize(externalDoc, pathInfos);
        pathDetailInfo.put("external-doc", externalDocSize);
        reportPathInfos(pathInfos, "external", "doc", false, tds);
        pathInfos.clear();

        // Unlike the internal side, no preference size is subtracted here.
        long externalOther = externalRootSize - externalCacheSize - externalDocSize;
        pathDetailInfo.put("external-other", externalOther);

        cost = SystemClock.elapsedRealtime() - cost;
        pathDetailInfo.put("storage.app-cost", cost);

        // The value is the two root sums added together.
        reportWithDetail("storage.app.old", "all", "total", pathDetailInfo, internalRootSize + externalRootSize, tds);
    }

    /**
     * Builds three channel-to-MB maps (storage, cache, total) from the channel scan and sends each
     * one as the extra map of a cips.channel.size report with value 0; only sampled processes
     * reach this method.
     */
    private void reportCipsChannelSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8685720)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8685720);
            return;
        }

        HashMap<String, Object> sizeMap = new HashMap<>();
        HashMap<String, Object> cacheMap = new HashMap<>();
        HashMap<String, Object> totalMap = new HashMap<>();

        HashMap<String, Object> ddTMap = new HashMap<>();

        Map<String, CIPSChannelUsage> cipChannelMap = CIPStorageCenter.scanChannelUsage(context, true);
        for (Map.Entry<String, CIPSChannelUsage> entry : cipChannelMap.entrySet()) {
            CIPSChannelUsage usage = entry.getValue();
            String channel = entry.getKey();

            // ddload is not added as one channel; its sub-directories are reported as separate
            // ddd:: channels instead.
            if ("ddload".equals(channel)) {
                collectDdloadUsage(usage, ddTMap, sizeMap, cacheMap, totalMap);
                continue;
            }
            addChannelUsage(usage, channel, sizeMap, cacheMap, totalMap);
        }

        // set base tag data
        HashMap<String, Object> optional = new HashMap<>(metricsData);
        // The copy of metricsData receives the AB keys and the type tag without changing the
        // shared map.
        for (String channel : bizChannels) {
            optional.put("autoCleanABTestKey_" + channel, CIPSStrategy.a((Object) channel));
        }

        Logger.a().a("FileMetrics", "reportCIPSStorage:", optional);

        // One optional map is reused for the three reports, and only type changes between them.
        optional.put("type", "storage");
        reportGeneralWithExtra("cips.channel.size", 0, optional, sizeMap);

        optional.put("type", "cache");
        reportGeneralWithExtra("cips.channel.size", 0, optional, cacheMap);

        optional.put("type", "total");
        reportGeneralWithExtra("cips.channel.size", 0, optional, totalMap);
    }

    /**
     * Converts byte counts to MB: size from usage.c plus usage.a, cache from usage.d plus usage.b,
     * and total as both of those plus usage.e. Each map gets the channel only when its value
     * exceeds 0.01 MB.
     */
    private void addChannelUsage(CIPSChannelUsage usage, String channel, HashMap<String, Object> sizeMap,
                                 HashMap<String, Object> cacheMap, HashMap<String, Object> totalMap) {
        if (PatchProxy.isSupport(new Object[]{usage, channel, sizeMap, cacheMap, totalMap}, this, changeQuickRedirect, 5331472)) {
            PatchProxy.accessDispatch(new Object[]{usage, channel, sizeMap, cacheMap, totalMap}, this, changeQuickRedirect, 5331472);
            return;
        }

        // 1.0 makes the division floating; with long division, anything under 1 MB would become 0.
        double size = 1.0 * (usage.c + usage.a) / (1024 * 1024);
        double cache = 1.0 * (usage.d + usage.b) / (1024 * 1024);
        double total = size + cache + 1.0 * usage.e / (1024 * 1024);

        // For example, 5,000 bytes is about 0.0048 MB, which is under 0.01, so the channel is left
        // out of that map.
        if (size > 0.01) {
            sizeMap.put(channel, size);
        }
        if (cache > 0.01) {
            cacheMap.put(channel, cache);
        }
        if (total > 0.01) {
            totalMap.put(channel, total);
        }
    }

    private static boolean isSampled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15445507)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15445507);
        }
        // True for every process when sampleRate is 1.0; with 0.3, about 30% of processes pass and
        // keep that result for their lifetime.
        return randomSample <= sampleRate;
    }

    // ddload子目录单独处理，按目录名(去掉以数字为主的部分)加ddd::前缀分别上报
    private void collectDdloadUsage(CIPSChannelUsage usage, Map<String, Object> ddTMap, HashMap<String, Object> sizeMap,
                                    HashMap<String, Object> cacheMap, HashMap<String, Object> totalMap) {
        if (PatchProxy.isSupport(new Object[]{usage, ddTMap, sizeMap, cacheMap, totalMap}, this, changeQuickRedirect, 3952015)) {
            PatchProxy.accessDispatch(new Object[]{usage, ddTMap, sizeMap, cacheMap, totalMap}, this, changeQuickRedirect, 3952015);
            return;
        }

        // Keys are ddd:: names; sizes from the two ddload directories below are merged per key
        // before being passed to addChannelUsage.
        Map<String, CIPSChannelUsage> ddChannelUsage = new HashMap<>();
        ddTMap.put("ddTotal", usage.d + usage.c);

        File ddloadSizeFile = CIPStorageCenter.requestFilePath(context, "ddload", null, CIPStorageConfig.d);
        // The directory requested with CIPStorageConfig.d adds to usage.c and the one requested
        // with CIPStorageConfig.a adds to usage.d, which addChannelUsage counts as size and cache
        // respectively.
        collectDdloadFiles(ddloadSizeFile, ddChannelUsage, false);

        File ddloadCacheFile = CIPStorageCenter.requestFilePath(context, "ddload", null, CIPStorageConfig.a);
        collectDdloadFiles(ddloadCacheFile, ddChannelUsage, true);

        for (Map.Entry<String, CIPSChannelUsage> entry : ddChannelUsage.entrySet()) {
            CIPSChannelUsage value = entry.getValue();
            String tmp = entry.getKey();

            addChannelUsage(value, tmp, sizeMap, cacheMap, totalMap);
        }
    }

    /**
     * Sums every direct child of file, whether directory or plain file, under a ddd:: key made
     * from its name.
     */
    private void collectDdloadFiles(File file, Map<String, CIPSChannelUsage> ddChannelUsage, boolean isCache) {
        if (PatchProxy.isSupport(new Object[]{file, ddChannelUsage, new Byte(isCache ? (byte) 1: (byte) 0)}, this, changeQuickRedirect, 5782337)) {
            PatchProxy.accessDispatch(new Object[]{file, ddChannelUsage, new Byte(isCache ? (byte) 1: (byte) 0)}, this, changeQuickRedirect, 5782337);
            return;
        }

        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // is treated as empty.
        File[] workDirFiles = file.listFiles();

        if (workDirFiles == null || workDirFiles.length < 1) {
            return;
        }

        for (File workDir : workDirFiles) {
            // For example, children bundle_1024 and bundle_2048 both become ddd::bundle.
            String tmpDir = "ddd::" + filterNumericParts(workDir.getName());
            long fileLen = FileMetricsUtil.getDirSize(workDir, null);

            CIPSChannelUsage channelUsage = ddChannelUsage.get(tmpDir);
            if (channelUsage == null) {
                channelUsage = new CIPSChannelUsage();
                ddChannelUsage.put(tmpDir, channelUsage);
            }

            // Added, so when several dirs filter to the same name their sizes accumulate.
            if (isCache) {
                channelUsage.d += fileLen;
            } else {
                channelUsage.c += fileLen;
            }
        }
    }

    /**
     * Splits on underscores, drops each part in which more than half the characters are ASCII
     * digits, and joins the rest with underscores. For example, abc_12345_x9 keeps abc (0 of 3
     * digits), drops 12345 (5 of 5) and keeps x9 (1 of 2 is not more than half), giving abc_x9. An
     * all-digit name gives an empty string.
     */
    public static String filterNumericParts(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, 16672164)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, 16672164);
        }

        // String.split drops trailing empty parts but keeps inner ones; an empty inner part has 0
        // digits and is kept, so a__b stays a__b.
        String[] parts = input.split("_");

        StringBuilder output = new StringBuilder();
        boolean first = true;

        for (String part : parts) {
            int totalChars = part.length();
            int numericChars = 0;

            for (int i = 0; i < totalChars; i++) {
                char c = part.charAt(i);
                if (c >= '0' && c <= '9') {
                    numericChars++;
                }
            }

            // 数字超过一半的部分不保留
            if (numericChars * 2 > totalChars) {
                // Doubling avoids a fractional half: 2 digits of 4 gives 4 > 4, which is false, so
                // the part is kept; 3 of 5 gives 6 > 5, so it is dropped.
                continue;
            }

            // The separator goes before each kept part except the first, so dropped leading parts
            // leave no leading underscore.
            if (!first) {
                output.append("_");
            } else {
                first = false;
            }

            output.append(part);
        }

        return output.toString();
    }

    /**
     * Scans the app's data directory (the parent of the files dir) for files over
     * largeFileThreshold and sends the first entry of the result as JSON details. The scan's size
     * is the value and the rounded app total in MB is total_size. It is called only from
     * reportAppStorageTotal, on API 26+, while metricsData is still set.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void reportLargeStorageDetail(double MB) {
        if (PatchProxy.isSupport(new Object[]{new Double(MB)}, this, changeQuickRedirect, 356210)) {
            PatchProxy.accessDispatch(new Object[]{new Double(MB)}, this, changeQuickRedirect, 356210);
            return;
        }

        // 过滤条件:1.metric打开，2.上报的文件大于20MB
        if (!isMetricsEnabled()) {
            return;
        }

        File contextDir = context.getFilesDir().getParentFile();
        Path path = contextDir.toPath();
        DirectorySizeCalculator.FileInfo input = DirectorySizeCalculator.findLargeFiles(path, largeFileThreshold);
        List<DirectorySizeCalculator.FileInfo> list = input.getFiles();
        // No files above the threshold means no report.
        if (list.isEmpty()) {
            return;
        }
        DirectorySizeCalculator.FileInfo first = list.get(0);
        Gson gson = new Gson();
        String details = gson.toJson(first);
        // LinkedHashMap keeps total_size first, followed by the metricsData tags in that map's
        // iteration order.
        Map<String, Object> optional = new LinkedHashMap<>();
        optional.put("total_size", MB);
        optional.putAll(metricsData);
        // The category depends on CIPSStrategy.a(), the same value recorded as lfls.
        String category = CIPSStrategy.a() ? "cips.lfls.largestoragedetail" : "cips.largestoragedetail";

        Log.Builder builder = new Log.Builder(null).
                reportChannel("metrics-meituan-android")
                .tag(category)
                .value(input.getSize())
                .details(details)
                .lv4LocalStatus(true)
                .optional(optional);
        Babel.a(builder.build());
    }

    /**
     * Device and app totals are sent on the calling thread, the channel report only for sampled
     * processes, and the directory walk on a new thread.
     */
    private void startReporting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15256442)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15256442);
            return;
        }

        reportDeviceStorage();
        reportAppStorageTotal();

        if (isSampled()) {
            reportCipsChannelSize();
        }

        // Captured into a local because clearMetricsData nulls the static field right after this
        // method returns, while the thread may not have run yet.
        final Map<String, Object> finalMetricsData = metricsData;
        Jarvis.newThread("app_storage_old", new Runnable() {
            @Override
            public void run() {
                try {
                    reportAppStorage(finalMetricsData);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sorts the entries by size, largest first, and sends one storage.path report for each of the
     * first five that are not skipped. cips/ is always skipped, and with plus so are files/ and
     * cache/; skipped entries do not count toward the five. For example, with plus, cips/ 900,
     * files/ 800, a 50 and b 40 reports a and then b.
     */
    private void reportPathInfos(List<FileMetricsUtil.PathInfo> pathInfos, String type, String purpose, boolean plus, Map<String, Object> tds) {
        if (PatchProxy.isSupport(new Object[]{pathInfos, type, purpose, new Byte(plus ? (byte) 1 : (byte) 0), tds}, this, changeQuickRedirect, 13602904)) {
            PatchProxy.accessDispatch(new Object[]{pathInfos, type, purpose, new Byte(plus ? (byte) 1 : (byte) 0), tds}, this, changeQuickRedirect, 13602904);
            return;
        }

        if (pathInfos == null || pathInfos.isEmpty()) {
            return;
        }
        // 按大小降序
        Collections.sort(pathInfos, new Comparator<FileMetricsUtil.PathInfo>() {
            // Returning 1 when lhs is smaller puts larger sizes first.
            @Override
            public int compare(FileMetricsUtil.PathInfo lhs, FileMetricsUtil.PathInfo rhs) {
                if (lhs.size < rhs.size) {
                    return 1;
                } else if (lhs.size == rhs.size) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        Map<String, Object> tagMap = new HashMap<>();

        int count = 0;
        for (FileMetricsUtil.PathInfo pathInfo : pathInfos) {
            if (count >= 5) {
                break;
            }
            if (pathInfo.path.equalsIgnoreCase("cips/")) {
                continue;
            }
            if (plus) {
                if (pathInfo.path.equalsIgnoreCase("files/")) {
                    continue;
                }
                if (pathInfo.path.equalsIgnoreCase("cache/")) {
                    continue;
                }
            }

            // One map is reused per entry and cleared so tags from the previous path do not
            // remain.
            tagMap.clear();
            tagMap.put("type", type);
            tagMap.put("purpose", purpose);
            tagMap.put("path", pathInfo.path);
            // tds goes in last, so any key of the same name there would replace type, purpose or
            // path.
            tagMap.putAll(tds);

            reportGeneral("storage.path", pathInfo.size, tagMap);
            ++count;
        }
    }

    /**
     * Sends value as a Double with optional as the last argument and null in the extra position.
     */
    private void reportGeneral(String category, long value, Map<String, Object> optional) {
        if (PatchProxy.isSupport(new Object[]{category, new Long(value), optional}, this, changeQuickRedirect, 8513199)) {
            PatchProxy.accessDispatch(new Object[]{category, new Long(value), optional}, this, changeQuickRedirect, 8513199);
            return;
        }

        MQC.a("metrics_general", reportKey, category, Double.valueOf(value), null, null, optional);
    }

    /**
     * Same call as reportGeneral, but with extra passed as the fifth argument.
     */
    private void reportGeneralWithExtra(String category, long value, Map<String, Object> optional, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{category, new Long(value), optional, extra}, this, changeQuickRedirect, 2938787)) {
            PatchProxy.accessDispatch(new Object[]{category, new Long(value), optional, extra}, this, changeQuickRedirect, 2938787);
            return;
        }

        MQC.a("metrics_general", reportKey, category, Double.valueOf(value), extra, null, optional);
    }

    /**
     * Tags are type and purpose, then tds, then one autoCleanABTestKey_ entry per bizChannels
     * name; extra is passed as its own argument.
     */
    private void reportWithDetail(String category, String type, String purpose, Map<String, Object> extra, long value, Map<String, Object> tds) {
        if (PatchProxy.isSupport(new Object[]{category, type, purpose, extra, new Long(value), tds}, this, changeQuickRedirect, 13264879)) {
            PatchProxy.accessDispatch(new Object[]{category, type, purpose, extra, new Long(value), tds}, this, changeQuickRedirect, 13264879);
            return;
        }

        Map<String, Object> tagMap = new HashMap<>();
        tagMap.put("type", type);
        tagMap.put("purpose", purpose);
        // tds is added after type and purpose, so same-named keys in it would replace them.
        tagMap.putAll(tds);

        // add key to report
        for (String channel : bizChannels) {
            tagMap.put("autoCleanABTestKey_" + channel, CIPSStrategy.a((Object) channel));
        }

        Logger.a().a("FileMetrics", "reportWithDetail:", tagMap);

        MQC.a("metrics_general", reportKey, category, Double.valueOf(value), extra, null, tagMap);

    }
}
