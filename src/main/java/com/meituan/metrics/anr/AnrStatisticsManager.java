/*
 * A process-wide holder that owns one AnrStatistics and starts it away from the calling thread.
 * getInstance creates the manager lazily with double-checked locking on the class. start schedules
 * a ThreadManager task that calls initialize and then start on the statistics object. The volatile
 * started flag lets later callers on other threads see the task's write.
 */
package com.meituan.metrics.anr;

import android.content.Context;

import com.meituan.metrics.util.LogUtil;
import com.meituan.metrics.util.thread.Task;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnrStatisticsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Double-checked locking in getInstance needs this field to be volatile so that no thread sees
     * a partly constructed manager.
     */
    private static volatile AnrStatisticsManager instance;
    private AnrStatistics statistics;
    /**
     * Written by the ThreadManager task and read on the caller's thread.
     */
    private volatile boolean started;

    public static AnrStatisticsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bfb53a028657cda933dd77b4152b6429", 4611686018427387904L)) {
            return (AnrStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bfb53a028657cda933dd77b4152b6429");
        } else if (instance == null) {
            synchronized (AnrStatisticsManager.class) {
                if (instance == null) {
                    instance = new AnrStatisticsManager();
                }
            }
        }
        return instance;
    }

    public AnrStatisticsManager() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cce39ea41254a8f138b07604b6cfa5e2", 4611686018427387904L)) {
            this.statistics = new AnrStatistics();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cce39ea41254a8f138b07604b6cfa5e2");
        }
    }

    public void start(final Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3f3bdf01c657701e0b7bc8e3c8a0238d", 4611686018427387904L)) {
            // started flips only after the task has run, so each call made before then schedules
            // another task.
            if (!this.started) {
                LogUtil.log("AnrStatisticsManager start");
                ThreadManager.getInstance().execute(new Task() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7806bc146ce424a187c527ce5f87a937", 4611686018427387904L)) {
                            if (AnrStatisticsManager.this.statistics != null) {
                                // initialize must come first, because start returns false until
                                // initialize has set enabled. started is set whatever that return
                                // value is.
                                AnrStatisticsManager.this.statistics.initialize(context);
                                AnrStatisticsManager.this.statistics.start();
                                AnrStatisticsManager.this.started = true;
                            }
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7806bc146ce424a187c527ce5f87a937");
                    }
                });
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3f3bdf01c657701e0b7bc8e3c8a0238d");
    }
}
