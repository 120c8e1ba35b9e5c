/*
 * Turns the per-metric caches into PerfData records and hands them to one SerializeManager.
 * Routine caches go through reportCache, which does all its work on a private single-thread
 * executor and groups the records by cache category. Crash and ANR caches go through
 * reportCrashAndAnr on the calling thread, and the serializer decides whether that save waits.
 * Both methods take the same name-to-cache map and split it by each cache's isCrash and isAnr
 * flags, so any cache is handled by at most one of them. flush only forwards to the serializer.
 */
package com.meituan.android.common.performance.report;

import com.meituan.android.common.performance.cache.ICache;
import com.meituan.android.common.performance.serialize.SerializeManager;
import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManagerDefault implements IReportManager {
    /**
     * Single thread, so report tasks run one at a time in the order they were submitted.
     */
    private ExecutorService reportExecutor;
    private SerializeManager serializeManager;

    public ReportManagerDefault() {
        reportExecutor = Executors.newSingleThreadExecutor();
        serializeManager = new SerializeManager();
    }

    @Override
    public void reportCache(final Map<String, ICache<Entity>> cacheMap) {
        if (reportExecutor != null && !reportExecutor.isShutdown()) {
            reportExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Maps a category to the PerfData list for that category; two caches with the
                    // same category give one key whose list holds two records.
                    Map<String, ArrayList<PerfData>> perfData = new HashMap<>();
                    // The map is read here on the executor thread rather than when reportCache was
                    // called, so changes the caller makes before the task runs are seen.
                    for (String key : cacheMap.keySet()) {
                        ICache<Entity> cache = cacheMap.get(key);
                        if (cache == null || cache.isCrash() || cache.isAnr()) {
                            continue;
                        }
                        //如果缓冲为空，则跳过
                        if (cache.size() == 0) {
                            continue;
                        }

                        // The copied list is checked again below because the earlier size check
                        // does not guarantee that copyTo adds anything.
                        ArrayList<Entity> cacheList = new ArrayList<>();
                        cache.copyTo(cacheList);
                        //如果缓冲的列表为空，则跳过去
                        if (cacheList.size() == 0) {
                            continue;
                        }

                        ArrayList<PerfData> dataList = perfData.get(cache.getCategory());
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                            perfData.put(cache.getCategory(), dataList);
                        }

                        PerfData data = new PerfData();
                        data.name = cache.getName();
                        data.tag = cache.getTag();
                        data.type = cache.getType();
                        data.timestamp = cache.getTimestamp();
                        // Each entity is stored as its JSON form, unlike the crash path, which
                        // stores the entity objects themselves.
                        for (Entity entity : cacheList) {
                            data.entries.put(entity.toJson());
                        }
                        dataList.add(data);
                    }
                    // Nothing is serialized when every cache was skipped.
                    if (perfData.size() != 0) {
                        serializeManager.serializeReports(perfData);
                    }
                }
            });
        }
    }

    @Override
    public void reportCrashAndAnr(Map<String, ICache<Entity>> cacheMap, boolean saveSynchronously) {
        // At most one crash record and one ANR record are kept; if several caches are flagged as
        // crash, the one visited last replaces the others.
        PerfData crashData = null;
        PerfData anrData = null;
        for (String key : cacheMap.keySet()) {
            ICache<Entity> cache = cacheMap.get(key);
            PerfData crashOrAnrData = null;
            if (cache == null || cache.size() == 0) {
                continue;
            }
            if (cache.isCrash()) {
                crashData = new PerfData();
                crashOrAnrData = crashData;
            } else if (cache.isAnr()) {
                anrData = new PerfData();
                crashOrAnrData = anrData;
            }
            if (crashOrAnrData != null) {
                crashOrAnrData.name = cache.getName();
                crashOrAnrData.tag = cache.getTag();
                crashOrAnrData.type = cache.getType();
                // Entities go in as objects, not JSON, because CrashSerializeManager casts each
                // entry back to CrashEntity or AnrEntity.
                ArrayList<Entity> entities = new ArrayList<>();
                cache.copyTo(entities);
                for (Entity entity : entities) {
                    crashOrAnrData.entries.put(entity);
                }
            }
        }
        // saveSynchronously is passed on unchanged; when it is true, the save finishes before this
        // method returns.
        if (crashData != null || anrData != null) {
            LogUtil.logDebug("PerformanceManager", "crash,anr数据存储");
            serializeManager.serializeCrashAndAnr(crashData, anrData, saveSynchronously);
        }
    }

    @Override
    public void flush() {
        serializeManager.flush();
    }
}
