/*
 * Records, for each Wi-Fi MAC stored as a long, when its signal level last changed, so callers can
 * ask how long that level has stayed the same. updateEntries merges each full scan into a fresh
 * map under entriesLock and swaps the volatile reference. getMacAge reads that reference once,
 * without locking, and measures age on the monotonic clock. Lookups that find no data soon after
 * an update are reported to SnifferReporter.
 */
package com.meituan.android.common.locate.wifi;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.util.GsonProvider;
import com.meituan.android.common.locate.util.MacUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 记录每个wifi（按mac）信号强度最近一次变化的时间，用于计算wifi的age
 */
public final class WifiAgeCache {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes sure other threads
     * see a fully built object.
     */
    public static volatile WifiAgeCache instance;
    public static final Object instanceLock = new Object();

    //内部Entry类
    private static class CacheEntry {
        public int level;
        public long timestamp;
        /**
         * Set true when an entry is created or its level changes after the first scan; first-scan
         * entries keep false.
         */
        public boolean updated;
    }

    /**
     * Never modified in place; updateEntries replaces the whole map, so a reader holding an old
     * reference keeps a consistent set of MACs.
     */
    public volatile LongSparseArray<CacheEntry> entries;
    public Object entriesLock;

    public WifiAgeCache() {
        entries = new LongSparseArray<>();
        entriesLock = new Object();
        updateDataBeforeTime = new AtomicLong();
        updateDataAfterTime = new AtomicLong();
        wifiCount = new AtomicInteger();
    }

    /**
     * Builds a map holding only the MACs in incoming, so MACs missing from this scan are dropped.
     * Existing CacheEntry objects are reused and changed in place. Example: a MAC at level -60
     * seen again at -60 keeps its old timestamp, but at -65 its timestamp becomes now.
     */
    private static LongSparseArray<CacheEntry> mergeEntries(List<WifiSignal> incoming, LongSparseArray<CacheEntry> existing) {
        LongSparseArray<CacheEntry> newentries = new LongSparseArray<>();
        long now = SystemClock.elapsedRealtime();
        // When there is no earlier data, a level change cannot be told apart from a first
        // sighting, so every entry is treated as unchanged.
        if(existing.size() != 0) { // 首次扫描时不标记变更
            for (WifiSignal entry : incoming) {
                long mac = entry.getMac();
                CacheEntry nEntry = existing.get(mac);
                if (nEntry == null) {
                    nEntry = new CacheEntry();
                    nEntry.level = entry.getLevel();
                    nEntry.timestamp = now;
                    nEntry.updated = true;
                } else if (nEntry.level != entry.getLevel()) {//变更
                    nEntry.level = entry.getLevel();
                    nEntry.timestamp = now;
                    nEntry.updated = true;
                }
                newentries.put(mac, nEntry);
            }
        }else{
            for (WifiSignal entry : incoming) {
                CacheEntry nEntry = new CacheEntry();
                nEntry.level = entry.getLevel();
                nEntry.timestamp = now;
                nEntry.updated = false;
                newentries.put(entry.getMac(), nEntry);
            }
        }
        return newentries;
    }

    public static WifiAgeCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new WifiAgeCache();
                }
            }
        }
        return instance;
    }

    /**
     * Wall-clock times that bracket the latest merge, together with the size of the list it used;
     * getEntryAge reads them only to decide whether to report.
     */
    public AtomicLong updateDataAfterTime;
    public AtomicLong updateDataBeforeTime;
    public AtomicInteger wifiCount;

    public final long getMacAge(String mac) {
        // Reading the volatile field once means the lookup uses a single map even if updateEntries
        // swaps it meanwhile.
        LongSparseArray<CacheEntry> sEntries = entries;//线程安全
        long ms = MacUtil.macToLong(mac);
        return getEntryAge(sEntries, ms);
    }

    /**
     * 维护实时列表
     *
     * @param wifis 全量wifi列表
     */
    public final void updateEntries(List<WifiSignal> wifis) {
        // An empty scan is ignored, which keeps the previous map and timings.
        if (!wifis.isEmpty()) {
            synchronized (entriesLock) {
                updateDataBeforeTime.set(System.currentTimeMillis());
                wifiCount.set(wifis.size());
                entries = mergeEntries(wifis, entries);
                updateDataAfterTime.set(System.currentTimeMillis());
            }
        }
    }


    /**
     * Returns 0 both when there is no map and when the MAC is absent, so callers cannot tell an
     * unknown MAC from one that just changed.
     */
    private long getEntryAge(LongSparseArray<CacheEntry> sEntries, long mac) {
        if (sEntries == null || sEntries.size() == 0) {
            long after = updateDataAfterTime.get();
            long before = updateDataBeforeTime.get();
            long currentTime = System.currentTimeMillis();
            // Reports only within 100 ms of the update's start or end, and only when that update
            // had Wi-Fi entries. Example: currentTime 5050 with after 5000 gives 50 < 100, so a
            // report is sent.
            if((currentTime - after < 100L
                    || currentTime - before < 100L)
                    && wifiCount.get() > 0){
                final int ERROR_TYPE = 1;
                SnifferReporter.report(new SnifferReporter.ReportData("module_wifi_age_error",String.valueOf(ERROR_TYPE),
                    "","updateDataAfterTime:" + after + " updateDataBeforeTime:" + before
                        + " currentTime:" + currentTime));
            }
            return 0L;
        }
        CacheEntry entry = sEntries.get(mac);
        if (entry == null) {
            // entry为null时age取0，并上报监控
            long after = updateDataAfterTime.get();
            long before = updateDataBeforeTime.get();
            long currentTime = System.currentTimeMillis();
            if((currentTime - after < 100L
                    || currentTime - before < 100L)
                    && wifiCount.get() > 0){
                final int ERROR_TYPE = 2;
                SnifferReporter.report(new SnifferReporter.ReportData("module_wifi_age_error",String.valueOf(ERROR_TYPE),
                        "","updateDataAfterTime:" + after + " updateDataBeforeTime:" + before
                            + " currentTime:" + currentTime + " mac:" + mac + " json:" + GsonProvider.getGson().toJson(sEntries)));
            }
            return 0L;
        }
        // Example: timestamp 1000 and elapsedRealtime 4000 give an age of 3000 ms.
        return SystemClock.elapsedRealtime() - entry.timestamp;
    }

}
