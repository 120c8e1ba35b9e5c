/*
 * Finds files whose modification time lies outside an access window in the app's internal and
 * external storage, and reports a bounded number of them plus a total. The idle task resolves four
 * directory roots and their caps, builds one ScanUsageRunnable for each, and runs them in order.
 * Each runnable walks its roots through CIPSScanner, skips recently modified files, and keeps the
 * highest-weighted entries in two bounded heaps split by the adjusted flag. Each reported file
 * adds to the static zombieSize and zombieCount, which execute resets before the runnables start
 * and reads after the last one ends to send one cips.zombie-status event.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class CIPSUnusedReportTask extends CIPSIdleTaskManager.IdleTask {

    /**
     * Run-wide totals shared by all four runnables; only the outer execute resets them, so they
     * cover every root of a single run.
     */
    private static long zombieSize;
    private static int zombieCount;

    /**
     * Stores the new total and returns it as stored.
     */
    private static long setZombieSize(long zombieSize) {
        CIPSUnusedReportTask.zombieSize = zombieSize;
        return CIPSUnusedReportTask.zombieSize;
    }

    private static long getZombieSize() {
        return zombieSize;
    }

    /**
     * Post-increment, so the value returned is the count before this call.
     */
    private static int incrementZombieCount() {
        return zombieCount++;
    }

    @Override
    public String getName() {
        return "scan";
    }

    @Override
    public boolean shouldExecute(ICIPSStrategyController controller) {
        // Both must hold: with no reporter set, the task never runs, even if the strategy enables
        // it.
        return controller.isUnusedReportEnabled() && CIPStorageContext.reporter != null;
    }

    @Override
    public long getIntervalSeconds(ICIPSStrategyController controller) {
        // The strategy period can only lengthen the base interval, e.g. a base of 3600 with a
        // period of 86400 gives 86400.
        return Math.max(super.getIntervalSeconds(controller), controller.getUnusedReportPeriod());
    }

    @Override
    public void execute(ICIPSStrategyController controller) {
        // The outer task's check, then every child's check, all run before the totals are reset,
        // so whatever those checks do happens before any directory is scanned.
        checkInterrupted();
        List<ScanUsageRunnable> tasks;
        try {
            tasks = collectScanTasks();
        } catch (Throwable throwable) {
            return;
        }

        checkInterrupted();
        for (CIPSIdleTaskManager.IdleTask task : tasks) {
            task.checkInterrupted();
        }

        // Reset before the first runnable so that totals from an earlier run never leak into this
        // report.
        zombieSize = 0;
        zombieCount = 0;
        for (ScanUsageRunnable runnable : tasks) {
            runnable.execute(controller);
        }
        // A run that finds nothing sends no status event at all.
        if (zombieCount > 0) {
            Map<String, Object> info = new HashMap<>(2);
            info.put("count", zombieCount);
            info.put("size", zombieSize);
            CIPStorageContext.report("cips.zombie-status", info);
        }
    }

    private List<ScanUsageRunnable> collectScanTasks() {
        String appDataPath = CIPUtil.getRootDirectory(false);
        File cipsDir = appDataPath == null ? null : new File(appDataPath);
        String externalAppDataPath = CIPUtil.getRootDirectory(true);
        File externalCipsDir = externalAppDataPath == null ? null : new File(externalAppDataPath);
        File internalExternalAppDataDir = CIPUtil.getExternalCacheCIPSDir();
        // The app data directory is taken as the parent of the cache directory.
        File appDataDir = CIPStorageContext.context.getCacheDir().getParentFile();

        // Paths equal to any member are rejected by the observer's accept in the second runnable,
        // so that scan of the data directory skips the CIPS root and these standard
        // subdirectories.
        Set<File> outsides = new HashSet<>();
        if (cipsDir != null) {
            outsides.add(cipsDir);
        }
        outsides.add(new File(appDataDir, "app_textures"));
        outsides.add(new File(appDataDir, "app_webview"));
        outsides.add(new File(appDataDir, "app_webviewcache"));
        outsides.add(new File(appDataDir, "cache"));
        outsides.add(new File(appDataDir, "code_cache"));
        outsides.add(new File(appDataDir, "lib"));

        File internalExternalAppCacheDir = CIPStorageContext.context.getExternalCacheDir();
        // The parent of the external cache directory is the root of the fourth scan, which
        // excludes the external cache and the external CIPS root.
        File internalExternalAppDir = internalExternalAppCacheDir == null ? null : new File(internalExternalAppCacheDir.getParent());

        Set<File> internalExternalCacheFolder = new HashSet<>(2);
        if (internalExternalAppCacheDir != null) {
            internalExternalCacheFolder.add(internalExternalAppCacheDir);
        }
        if (externalCipsDir != null) {
            internalExternalCacheFolder.add(externalCipsDir);
        }

        int internalExternalInsideAdjustedLimit = getInnerInsideAdjustedLimit();
        int internalExternalInsideNoAdjustedLimit = getInnerInsideNoAdjustedLimit();
        int internalExternalOutsideLimit = getInnerOutsideLimit();
        double rate = getInnerRate();
        // External caps are the inner caps divided by the rate and truncated: 20 / 2.0 gives 10
        // and 15 / 2.0 gives 7. A rate of 0.1 would give 200, which is over 100, so it is reported
        // and the inner value 20 is used.
        int externalInsideAdjustedLimit = (int)(internalExternalInsideAdjustedLimit/rate);
        if (reportIfOverLimit("ExternalCIPSInsideAdjusted",externalInsideAdjustedLimit,internalExternalInsideAdjustedLimit,rate)) {
            externalInsideAdjustedLimit = internalExternalInsideAdjustedLimit;
        }
        int externalInsideNoAdjustedLimit = (int)(internalExternalInsideNoAdjustedLimit/rate);
        if (reportIfOverLimit("ExternalCIPSInsideNoAdjusted",externalInsideNoAdjustedLimit,internalExternalInsideNoAdjustedLimit,rate)) {
            externalInsideNoAdjustedLimit = internalExternalInsideNoAdjustedLimit;
        }
        int externalOutSidelimit = (int)(internalExternalOutsideLimit/rate);
        if (reportIfOverLimit("ExternalCIPSOutside",externalOutSidelimit,internalExternalOutsideLimit,rate)) {
            externalOutSidelimit = internalExternalOutsideLimit;
        }
        // Argument order is external, excluded set, insideCips, adjusted cap, then plain cap, so
        // each runnable gets its adjusted cap before its plain one. The outside scans use one cap
        // for both.
        return Arrays.asList(
                new ScanUsageRunnable(
                        false,
                        null,
                        true,
                        internalExternalInsideAdjustedLimit,
                        internalExternalInsideNoAdjustedLimit,
                        cipsDir
                ),
                new ScanUsageRunnable(
                        false,
                        outsides,
                        false,
                        internalExternalOutsideLimit,
                        internalExternalOutsideLimit,
                        appDataDir
                ),
                new ScanUsageRunnable(
                        true,
                        null,
                        true,
                        externalInsideAdjustedLimit,
                        externalInsideNoAdjustedLimit,
                        externalCipsDir,
                        internalExternalAppDataDir
                ),
                new ScanUsageRunnable(
                        true,
                        internalExternalCacheFolder,
                        false,
                        externalOutSidelimit,
                        externalOutSidelimit,
                        internalExternalAppDir
                )
        );
    }

    /**
     * A strategy value of zero or below falls back to 20. A value over 100, e.g. 150, is reported
     * with base 0 and rate 0.0, since no derivation applies, and is also replaced by 20.
     */
    private int getInnerInsideAdjustedLimit() {
        int innerInsideAdjustedLimit = CIPSMetricsContext.strategyController.getUnusedInsideAdjustedLimit();
        if (innerInsideAdjustedLimit <= 0) {
            innerInsideAdjustedLimit = 20;
        }
        if (reportIfOverLimit("InnerCIPSInsideAdjusted",innerInsideAdjustedLimit,0,0.0)) {
            innerInsideAdjustedLimit = 20;
        }
        return innerInsideAdjustedLimit;
    }

    /**
     * Same clamping as the adjusted cap, with 15 as the fallback for both the non-positive and the
     * over-100 case.
     */
    private int getInnerInsideNoAdjustedLimit() {
        int innerInsideNoAdjustedLimit = CIPSMetricsContext.strategyController.getUnusedInsideLimit();
        if (innerInsideNoAdjustedLimit <= 0) {
            innerInsideNoAdjustedLimit = 15;
        }
        if (reportIfOverLimit("InnerCIPSInsideNoAdjusted",innerInsideNoAdjustedLimit,0,0.0)) {
            innerInsideNoAdjustedLimit = 15;
        }
        return innerInsideNoAdjustedLimit;
    }

    /**
     * Same clamping again with 20 as the fallback; this one cap serves both queues of the internal
     * outside scan.
     */
    private int getInnerOutsideLimit() {
        int innerOutsideLimit = CIPSMetricsContext.strategyController.getUnusedOutsideLimit();
        if (innerOutsideLimit <= 0) {
            innerOutsideLimit = 20;
        }
        if (reportIfOverLimit("InnerCIPSOutside",innerOutsideLimit,0,0)) {
            innerOutsideLimit = 20;
        }
        return innerOutsideLimit;
    }

    private double getInnerRate() {
        double rate = CIPSMetricsContext.strategyController.getUnusedExternalRate();
        // Written as a negated comparison so NaN falls back to 2.0 along with zero and negative
        // rates.
        if (!(rate > 0)) {
            rate = 2.0;
        }
        return rate;
    }

    /**
     * Any value above 100 is reported as err_info, and true tells the caller to substitute its own
     * fallback.
     */
    private static boolean reportIfOverLimit(String type, int value , int base,double rate) {
        if (value > 100) {
            Map<String, Object> info = new HashMap<>();
            info.put("e_type", type);
            info.put("e_value", value);
            info.put("e_base", base);
            info.put("e_rate", rate);
            CIPStorageContext.report("err_info", info);
            return true;
        }
        return false;
    }

    private static class ScanUsageRunnable extends CIPSIdleTaskManager.IdleTask {

        /**
         * Roots are scanned in list order. A null varargs array becomes an empty list, while null
         * elements are kept as given.
         */
        List<File> files;
        private boolean external;
        private Set<File> excludedFiles;
        /**
         * Both queues are min-heaps on the weight below, so the head is always the lowest-weighted
         * entry.
         */
        private PriorityQueue<Pair<File, CIPSFileInfo>> adjustedQueue;
        private PriorityQueue<Pair<File, CIPSFileInfo>> queue;
        // 未经闲置调整的文件的选取上限
        private int limit;
        // 经闲置调整的文件的选取上限
        private int adjustedLimit;
        /**
         * Copied into each per-file report as inside_cips; it has no other effect on scanning.
         */
        private boolean insideCips;

        ScanUsageRunnable(boolean external,
                          Set<File> excludedFiles,
                          boolean insideCips,
                          int adjustedLimit,
                          int limit,
                          File... files) {
            this.files = (files == null ? Collections.<File>emptyList() : Arrays.asList(files));
            this.external = external;
            if (excludedFiles == null) {
                this.excludedFiles = Collections.emptySet();
            } else {
                // Copied so later changes to the caller's set do not alter what this runnable
                // excludes.
                this.excludedFiles = new HashSet<>(excludedFiles);
            }
            this.insideCips = insideCips;
            this.adjustedLimit = adjustedLimit;
            this.limit = limit;
            Comparator<Pair<File, CIPSFileInfo>> comparator = new Comparator<Pair<File, CIPSFileInfo>>() {
                private long weightOf(CIPSFileInfo info) {
                    // Seconds of modification time count 60 each and bytes count 40 each; for
                    // example, 2,000,000 ms and 500 bytes give 2000*60 + 500*40 = 140,000.
                    return info.lastModified / 1000 * 60L + info.size * 40L;
                }

                @Override
                public int compare(Pair<File, CIPSFileInfo> entry1, Pair<File, CIPSFileInfo> entry2) {
                    // Returning only the sign, rather than casting the long difference to int,
                    // keeps large differences from wrapping and flipping the order.
                    long diff = weightOf(entry1.second) - weightOf(entry2.second);
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            };
            // Before API 24 the comparator-only constructor is unavailable, so capacity 11, the
            // usual default, is passed explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                adjustedQueue = new PriorityQueue<>(comparator);
                queue = new PriorityQueue<>(comparator);
            } else {
                adjustedQueue = new PriorityQueue<>(11, comparator);
                queue = new PriorityQueue<>(11, comparator);
            }
        }

        @Override
        public String getName() {
            // The outer task calls execute directly, so neither the name nor shouldExecute is
            // consulted on that path.
            return "";
        }

        @Override
        public boolean shouldExecute(ICIPSStrategyController controller) {
            return true;
        }

        @Override
        public void execute(final ICIPSStrategyController controller) {
            checkInterrupted();
            // The window is at least one week, 604,800 seconds; a smaller strategy value cannot
            // shorten it.
            final long DAY_ACCESS_LIMIT = Math.max(7 * 24 * 60 * 60, controller.getUnusedAccessWindow());
            final long NOW = System.currentTimeMillis() / 1000;
            CIPSScanner.ScanObserver observer = new CIPSScanner.ScanObserver() {
                @Override
                public boolean accept(File path) {
                    // File.equals compares path strings, so the same directory spelled differently
                    // is not excluded.
                    return !excludedFiles.contains(path);
                }

                @Override
                public void onResult(File path, Map<File, CIPSFileInfo> entries) {
                    ScanUsageRunnable.this.checkInterrupted();
                    for (Map.Entry<File, CIPSFileInfo> entry : entries.entrySet()) {
                        CIPSFileInfo info = entry.getValue();
                        long lastAccess = info.lastModified / 1000;
                        // NOW is in seconds, so the access time is taken in seconds too. Because of abs(),
                        // timestamps up to a window ahead of the clock are skipped as well as
                        // recent ones, so neither is ever a candidate.
                        if (Math.abs(NOW - lastAccess) < DAY_ACCESS_LIMIT) {
                            continue;
                        }

                        PriorityQueue<Pair<File, CIPSFileInfo>> queue;
                        int limit;
                        // Entries with info.adjusted set fill adjustedQueue against adjustedLimit, and
                        // the rest fill queue against limit. Both queues belong to this runnable
                        // and collect entries from all of its roots.
                        if (info.adjusted) {
                            limit = adjustedLimit;
                            queue = adjustedQueue;
                        } else {
                            limit = ScanUsageRunnable.this.limit;
                            queue = ScanUsageRunnable.this.queue;
                        }
                        // Offer then trim: each poll removes the lowest weight, so at most limit
                        // highest-weighted entries remain. With limit 2 and weights 5, 9, 3, the 3
                        // is dropped. A cap of 0, e.g. inner 1 / rate 2.0, keeps nothing.
                        queue.offer(Pair.create(entry.getKey(), entry.getValue()));
                        while (queue.size() > limit) {
                            queue.poll();
                        }
                    }
                }
            };
            for (File file : files) {
                // All roots feed the same two queues, so the caps apply per runnable, not per
                // root.
                CIPSScanner.scan(file, true, observer);
            }
            // Adjusted entries are reported first, then the plain ones; the queues are not cleared
            // afterwards.
            reportZombies(true);
            reportZombies(false);
        }

        private void reportZombies(boolean adjusted) {
            // Iterating a PriorityQueue follows heap layout, not weight order, so reports are not
            // sorted.
            for (Pair<File, CIPSFileInfo> pair : adjusted ? adjustedQueue : queue) {
                CIPSFileInfo fileInfo = pair.second;
                Map<String, Object> info = new HashMap<>();
                String path = null;
                try {
                    // If the canonical form cannot be resolved, the absolute path is reported
                    // instead.
                    path = pair.first.getCanonicalPath();
                } catch (IOException e) {
                    path = pair.first.getAbsolutePath();
                }
                info.put("path", path);
                info.put("size", fileInfo.size);
                // Reported in seconds, the same unit the access-window filter used.
                info.put("access", fileInfo.lastModified / 1000);
                info.put("adjusted", adjusted);
                info.put("external", external);
                info.put("inside_cips", insideCips);
                CIPStorageContext.report("cips.zombie", info);
                // Adds to the run-wide totals that the outer execute reports once all four
                // runnables have finished.
                CIPSUnusedReportTask.setZombieSize(getZombieSize() + fileInfo.size);
                CIPSUnusedReportTask.incrementZombieCount();
            }
        }
    }

}
