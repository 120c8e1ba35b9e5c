/*
 * Saves crash and ANR records to their DAOs, either on the caller's thread or on this object's own
 * single-thread executor. Each PerfData entry must hold the entity object itself, not JSON. Crash
 * entries are split by isStoreCrash between StoreCrashDao and CrashDao, and ANR entries go to
 * AnrDao.
 */
package com.meituan.android.common.performance.serialize;

import com.meituan.android.common.performance.report.PerfData;
import com.meituan.android.common.performance.statistics.anr.AnrEntity;
import com.meituan.android.common.performance.statistics.crash.CrashEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class CrashSerializeManager {
    private ExecutorService executor;

    /**
     * Package-private, so it is built by SerializeManager; each instance owns one executor.
     */
    CrashSerializeManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void serializeCrashAndAnr(final PerfData crash, final PerfData anr, boolean synchronously) {
        // Synchronous saving blocks the caller until every entry is written; otherwise the work is
        // queued and this method returns at once.
        if (synchronously) {
            saveCrashAndAnr(crash, anr);
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    saveCrashAndAnr(crash, anr);
                }
            });
        }
    }

    private void saveCrashAndAnr(PerfData crash, PerfData anr) {
        if (crash != null) {
            for (int i = 0; i < crash.entries.length(); i++) {
                try {
                    // A JSONException from get skips only that entry, and the loop continues with
                    // the next one.
                    CrashEntity entity = (CrashEntity) crash.entries.get(i);
                    if (entity.isStoreCrash()) {
                        StoreCrashDao.saveStoreCrash(entity);
                    } else {
                        CrashDao.saveCrash(entity);
                    }
                } catch (JSONException e) {
                    // pass
                }
            }
        }
        if (anr != null) {
            for (int i = 0; i < anr.entries.length(); i++) {
                try {
                    AnrDao.saveAnr((AnrEntity) anr.entries.get(i));
                } catch (JSONException e) {
                    // pass
                }
            }
        }
    }
}
