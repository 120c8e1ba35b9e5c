/*
 * Keeps each configured directory under a size cap by removing its oldest cleanable entries first,
 * and reports a twelve-hour run interval to the idle task scheduler. execute walks the
 * controller's per-directory LRU configs and asks collectOverLimitFiles which entries must go. It
 * then either deletes them at once through cleanLruFiles or, when background cleaning is off,
 * saves the path lists in the metrics store through mapSerializer. Each patched method first lets
 * PatchProxy take the call and return its result instead of running the body.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.utils.CIPSMetricsUtil;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 空闲任务：LRU 策略。
 * 功能说明：检查指定目录下的文件大小是否超过限制，如果超过则记录或删除最旧的文件。
 */
public final class CIPSLRUCleanTask extends CIPSIdleTaskManager.IdleTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long getIntervalSeconds(ICIPSStrategyController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, 3358607)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, 3358607);
        }
        // 12 * 60 * 60 = 43200 seconds, which is twelve hours; the controller argument is not
        // consulted.
        return 12 * 60 * 60L;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11020868)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11020868);
        }
        return "clean.lru";
    }

    /**
     * @return 始终返回true
     */
    @Override
    public boolean shouldExecute(ICIPSStrategyController controller) {
        return true;
    }

    @Override
    public void execute(ICIPSStrategyController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, 6843577)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, 6843577);
            return;
        }
        Map<String, ICIPSStrategyController.BusinessLRUConfig> lruConfigMap = controller.getBusinessLRUConfigMap();
        // A null or empty config map makes the whole run a no-op, so nothing is deleted or
        // persisted.
        if (lruConfigMap != null && lruConfigMap.size() > 0) {
            // Read once per run, so every directory in this pass follows the same mode: delete
            // now, or only record.
            boolean cleanNow = controller.isBackgroundLruCleanEnabled();
            Map<String, List<String>> lruCleanFilesMap = new HashMap<>();
            for (Map.Entry<String, ICIPSStrategyController.BusinessLRUConfig> entry : lruConfigMap.entrySet()) {
                String path = entry.getKey();
                ICIPSStrategyController.BusinessLRUConfig businessLruConfig = entry.getValue();
                // Entries keyed by a null or empty path are skipped silently, without the log
                // written for a missing config.
                if (!TextUtils.isEmpty(path)) {
                    CIPSStrategy.LRUConfig lruConfig = CIPSStrategy.getLRUConfig(businessLruConfig);
                    if (lruConfig == null) {
                        //未配置该目录的LRUConfig，跳过
                        Logger.getInstance().log("CIPSLRUCleanTask", "execute \u666e\u901a\u7528\u6237\u672a\u914d\u7f6e\u6307\u5b9a\u76ee\u5f55LRUConfig:", path);
                        continue;
                    }

                    // strategy is overwritten on the returned config object itself before
                    // collection, whatever value it held.
                    lruConfig.strategy = 4;
                    List<String> lruCleanFiles = collectOverLimitFiles(path, lruConfig);
                    // null means nothing has to go (missing directory, empty directory, or already
                    // within maxSize), so the directory is left out of both cleaning and the
                    // recorded map.
                    if (lruCleanFiles != null) {
                        if (cleanNow) {
                            cleanLruFiles(path, lruCleanFiles);
                        } else {
                            lruCleanFilesMap.put(path, lruCleanFiles);
                        }
                    }
                }
            }

            // The map only gets entries when cleanNow was false, since the delete path never fills
            // it; the paths are stored under lru_marked_files in the mtplatform_cipsMetrics store.
            if (!lruCleanFilesMap.isEmpty()) {
                CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics").setObject("lru_marked_files", lruCleanFilesMap, mapSerializer);
                Logger.getInstance().log("CIPSLRUCleanTask", "execute lruCleanFilesMap:", lruCleanFilesMap);
            }
        }
    }

    /**
     * Returns absolute paths of the oldest cleanable direct children whose removal brings the
     * directory total to maxSize or below, or null when there is nothing to list. A subdirectory
     * counts as one entry with the size CIPUtil.getFileSize measures. Example: maxSize 100, A
     * (oldest, 40), B (30) and a whitelisted C (50) give a total of 120; polling A leaves 80, so
     * the result is [A].
     */
    public List<String> collectOverLimitFiles(String rootPath, CIPSStrategy.LRUConfig config) {
        if (PatchProxy.isSupport(new Object[]{rootPath, config}, this, changeQuickRedirect, 11955786)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{rootPath, config}, this, changeQuickRedirect, 11955786);
        }
        File rootFile = new File(rootPath);
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            Logger.getInstance().log("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth rootFile\u4e0d\u5b58\u5728\u6216\u4e0d\u662f\u76ee\u5f55:", rootPath);
            return null;
        }
        File[] files = rootFile.listFiles();
        if (files == null || files.length <= 0) {
            Logger.getInstance().log("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth rootFile\u76ee\u5f55\u4e0b\u6ca1\u6709\u6587\u4ef6:", rootPath);
            return null;
        }
        //增序，最旧的文件在前面
        TreeSet<CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp> allFiles = new TreeSet<>();
        // totalSize includes entries that are not cleanable, so whitelisted files still push the
        // directory over the cap even though they can never be chosen.
        long totalSize = 0;
        for (File file : files) {
            long fileCapacity = CIPUtil.getFileSize(file);
            totalSize += fileCapacity;
            //仅可清理的文件参与LRU
            if (CIPSMetricsUtil.isCleanable(config.whitelist, file, false)) {
                // The ordering key is the timestamp held by MMKV.getFileRecord for the file, not
                // the filesystem modification time.
                CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp fileWithTimestamp = new CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp(MMKV.getFileRecord(file).getTimestamp(), file);
                // The size is cached on the entry so the loop below can subtract it without
                // measuring the disk again.
                fileWithTimestamp.size = fileCapacity;
                allFiles.add(fileWithTimestamp);
            }
        }

        List<String> lruCleanFiles = new ArrayList<>();
        //从最旧的文件开始记录，直到总大小不超过maxSize
        while (totalSize > config.maxSize) {
            CIPSCacheCleanTask.CacheCleaner.FileWithTimestamp fileWithTimestamp = allFiles.pollFirst();
            // The set is used up while the total is still over maxSize, so only non-cleanable
            // entries remain; whatever was collected is returned even though the cap is not
            // reached.
            if (fileWithTimestamp == null) {
                break;
            }
            long deletedFileTotalSize = fileWithTimestamp.size;
            lruCleanFiles.add(fileWithTimestamp.file.getAbsolutePath());
            totalSize -= deletedFileTotalSize;
        }

        // An empty list is turned into null so execute needs only a single null check.
        if (!lruCleanFiles.isEmpty()) {
            return lruCleanFiles;
        }

        Logger.getInstance().log("CIPSLRUCleanTask", "recordLruMaxSizeCleanOneDepth \u8be5\u76ee\u5f55\u4e0b\u7684\u6587\u4ef6\u603b\u5927\u5c0f\u5c0f\u4e8emaxSize:", config.maxSize, "\u4e0d\u8bb0\u5f55:", rootPath);
        return null;
    }

    /**
     * Both start at -1 and are copied as they stand into the detail map of each cleanup report.
     */
    public static long renameCostTime = -1L;
    public static long disStartupTime = -1L;

    /**
     * Deletes each listed path and sums the sizes FileUtil.deleteFile returns. It then measures
     * every path again to find what still remains, and reports both through
     * CIPSMetricsContext.reportCleanSize under the category cache.
     */
    public void cleanLruFiles(String rootPath, List<String> lruCleanFiles) {
        if (PatchProxy.isSupport(new Object[]{rootPath, lruCleanFiles}, this, changeQuickRedirect, 15310520)) {
            PatchProxy.accessDispatch(new Object[]{rootPath, lruCleanFiles}, this, changeQuickRedirect, 15310520);
            return;
        }
        long totalDeletedSize = 0;
        for (String path : lruCleanFiles) {
            File file = new File(path);
            long deletedFileTotalSize = FileUtil.deleteFile(file);
            totalDeletedSize += deletedFileTotalSize;
        }

        long notDeletedSize = 0;
        //删除后仍然残留的大小
        for (String path : lruCleanFiles) {
            File file = new File(path);
            long size = CIPUtil.getFileSize(file);
            notDeletedSize += size;
        }

        // Nothing is reported when the deletions freed zero bytes, which matches reportCleanSize
        // dropping sizes of zero or less.
        if (totalDeletedSize > 0) {
            Map<String, Long> detail = new HashMap<>();
            detail.put("notDelete", notDeletedSize);
            // The directory path itself is used as a key, mapping to the bytes freed under it,
            // alongside the fixed keys.
            detail.put(rootPath, totalDeletedSize);

            detail.put("renameCostTime", renameCostTime);
            detail.put("disStartupTime", disStartupTime);
            // 1 marks the immediate mode; execute calls this method only when cleanNow is true.
            detail.put("isBackgroundClean", 1L);
            Logger.getInstance().log("CIPSLRUCleanTask", "backgroundLruMaxSizeClean \u6e05\u7406\u5b8c\u6210\uff0cdetail:", detail);
            //上报
            CIPSMetricsContext.reportCleanSize("cache", totalDeletedSize, detail);
        } else {
            Logger.getInstance().log("CIPSLRUCleanTask", "backgroundLruMaxSizeClean totalDeleteSize\u4e3a0\uff0c\u8be5\u76ee\u5f55\u4e0b\u6ca1\u6709\u6587\u4ef6:", rootPath);
        }
    }

    /**
     * Converts the recorded directory-to-paths map to and from a JSON string with Gson, so
     * CIPStorageCenter.setObject can persist it.
     */
    public static final ICIPSerializer<Map<String, List<String>>> mapSerializer = new ICIPSerializer<Map<String, List<String>>>() {
        @Override
        public Map<String, List<String>> deserializeFromString(String s) {
            return parseMap(s);
        }

        @Override
        public String serializeAsString(Map<String, List<String>> sList) {
            return serializeMap(sList);
        }

        // Any parse failure is printed and swallowed, so the caller gets null instead of an
        // exception; a new Gson is built on each call.
        public Map<String, List<String>> parseMap(String input) {
            Map<String, List<String>> res = null;
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type Map<String,
                // List<String>>, so values come back as string lists rather than raw objects.
                res = gson.fromJson(input, new TypeToken<Map<String, List<String>>>() {
                }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return res;
        }

        // Unlike parseMap, exceptions here are not caught and reach the caller.
        public String serializeMap(Map<String, List<String>> input) {
            Gson gson = new Gson();
            return gson.toJson(input);
        }
    };
}
