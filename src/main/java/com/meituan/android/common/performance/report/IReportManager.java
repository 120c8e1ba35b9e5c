/*
 * Contract for passing cached performance entities on to storage: routine reports, crash and ANR
 * records with optional synchronous saving, and flushing.
 */
package com.meituan.android.common.performance.report;

import com.meituan.android.common.performance.cache.ICache;
import com.meituan.android.common.performance.statistics.Entity;

import java.util.Map;

public interface IReportManager {
    void reportCache(Map<String,ICache<Entity>> cacheMap);

    void reportCrashAndAnr(Map<String,ICache<Entity>> cacheMap,boolean saveSynchronously);

    void flush();
}
