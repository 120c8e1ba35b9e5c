/*
 * Checks three idle storage tasks. Each run builds the metrics environment with a chosen strategy
 * controller and a capturing reporter, then waits for its init to send a set number of reports.
 * Each test writes files of known size and age under the app's files folder and removes the three
 * idle_task entries from the metrics channel before init. It then compares which files remain or
 * which reports arrive, for an LRU clean, a report of the largest files, and a scan for files
 * unused within a window.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The storage's idle tasks, run by the metrics environment's init as the app's storage init task does. */
@RunWith(RobolectricTestRunner.class)
public class CIPSIdleTaskManagerTest {
    /**
     * Appended to while the test thread polls its size, hence a copy-on-write list.
     */
    final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    class Capture extends CIPSReporter {
        @Override
        public void report(String type, String subType, double value, Map<String, Object> optional,
                boolean generalChannel, String reportChannel, String details) {
            // Keeps only clean, big-file and zombie reports and tags each optional map with its
            // type so tests can tell them apart; other reports are ignored.
            if (type.equals("cips.clean") || type.equals("cips.bigfile") || type.startsWith("cips.zombie")) {
                optional.put("type", type);
                reports.add(optional);
            }
        }
    }

    /**
     * Creates the folder if needed and writes size zero bytes, so each file has an exact length.
     */
    static File file(File dir, String name, int size, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Stamped after the stream is closed, since writing would move the modification time to
        // now.
        file.setLastModified(modified);
        return file;
    }

    void runIdleTasks(ICIPSStrategyController controller, int reportsExpected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the context kept from an earlier metrics init if there is one, so the entries are
        // removed from the same store the tasks read.
        Context store = CIPSMetricsContext.appContext != null ? CIPSMetricsContext.appContext : app;
        CIPStorageCenter.instance(store, "mtplatform_cipsMetrics").remove("idle_task_clean.lru");
        CIPStorageCenter.instance(store, "mtplatform_cipsMetrics").remove("idle_task_bigfile");
        CIPStorageCenter.instance(store, "mtplatform_cipsMetrics").remove("idle_task_scan");
        CIPStorageCenter.initWithEnvironment(app, null);
        new CIPSMEnvironment.Builder().setReporter(new Capture()).setStrategyController(controller).build().init(app);
        // Polls every 50 ms for up to 200 rounds, about 10 seconds, and returns early once enough
        // reports have arrived. A timeout is not an error here; the assertions catch it.
        for (int i = 0; i < 200 && reports.size() < reportsExpected; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
    }

    @Test
    public void lruCleanDeletesTheOldestFilesUntilTheFolderFitsAndReportsThem() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lru");
        // Four 300-byte files, 1200 bytes in all, aged from oldest to newest a, keep, b, c.
        File oldest = file(dir, "a.js", 300, 1_000_000L);
        File kept = file(dir, "keep.js", 300, 2_000_000L);
        File middle = file(dir, "b.js", 300, 3_000_000L);
        File newest = file(dir, "c.js", 300, 4_000_000L);
        final ICIPSStrategyController.BusinessLRUConfig lru = new ICIPSStrategyController.BusinessLRUConfig();
        lru.enabled = true;
        // Limit 700 with keep.js whitelisted. Deleting a.js leaves 900, still over. keep.js is
        // passed over though older, b.js goes next and leaves 600, which fits, so the report's
        // size is the 600 bytes deleted.
        lru.defaultConfig = new CIPSStrategy.LRUConfig(700, 0, Collections.singletonList("keep.js"));
        // Same object as the default config, so the result does not depend on which of the two the
        // clean uses.
        lru.lowFreqConfig = lru.defaultConfig;
        runIdleTasks(new ICIPSStrategyController.Default() {
            @Override
            public Map<String, BusinessLRUConfig> getBusinessLRUConfigMap() {
                // The business map is keyed by the folder's absolute path.
                return Collections.singletonMap(dir.getAbsolutePath(), lru);
            }

            @Override
            public boolean isBackgroundLruCleanEnabled() {
                return true;
            }
        }, 1);

        assertFalse(oldest.exists());
        assertFalse(middle.exists());
        assertTrue("whitelisted", kept.exists());
        assertTrue(newest.exists());
        assertEquals(reports.toString(), 1, reports.size());
        assertEquals(600L, reports.get(0).get("size"));
    }

    @Test
    public void bigFileReportSendsTheLargestFilesAboveTheThresholdOutsideExcludedFolders() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big");
        // small is under the threshold of 100 and huge lies in the excluded skip folder, leaving
        // 300, 400 and 200. topCount 2 keeps 400 and 300, so there are two reports summing to 700.
        file(root, "small.bin", 50, 0);
        file(new File(root, "a"), "one.bin", 300, 0);
        file(new File(root, "a/b"), "two.bin", 400, 0);
        file(root, "three.bin", 200, 0);
        file(new File(root, "skip"), "huge.bin", 900, 0);
        final ICIPSStrategyController.BigFileReportConfig config = new ICIPSStrategyController.BigFileReportConfig();
        config.path = root.getAbsolutePath();
        config.sizeThreshold = 100;
        config.topCount = 2;
        config.window = 0;
        config.excludeDirs = new String[]{"skip"};
        // The capture is also installed as CIPStorageContext.reporter for this run and reset in
        // finally so later tests do not keep it.
        CIPStorageContext.reporter = new Capture();
        try {
            runIdleTasks(new ICIPSStrategyController.Default() {
                @Override
                public boolean isBigFileReportEnabled() {
                    return true;
                }

                @Override
                public Set<BigFileReportConfig> getBigFileReportConfigs() {
                    return Collections.singleton(config);
                }
            }, 2);
        } finally {
            CIPStorageContext.reporter = null;
        }

        assertEquals(reports.toString(), 2, reports.size());
        long sum = 0;
        for (Map<String, Object> report : reports) {
            sum += (Long) report.get("size");
        }
        assertEquals(700L, sum);
    }

    @Test
    public void unusedScanReportsFilesNotTouchedWithinTheWindowInsideAndOutsideCips() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        long now = System.currentTimeMillis();
        // With a 10-day window, old (30 days) and older (40 days) inside cips and left (20 days)
        // in stray are unused, while fresh is not; skipped.so lies in lib beside the files folder
        // and is not expected in any report.
        file(new File(files, "cips/common/biz"), "old.bin", 300, now - TimeUnit.DAYS.toMillis(30));
        file(new File(files, "cips/common/biz"), "older.bin", 300, now - TimeUnit.DAYS.toMillis(40));
        file(new File(files, "cips/common/biz"), "fresh.bin", 300, now);
        file(new File(files, "stray"), "left.bin", 200, now - TimeUnit.DAYS.toMillis(20));
        file(new File(files.getParentFile(), "lib"), "skipped.so", 100, now - TimeUnit.DAYS.toMillis(20));
        CIPStorageContext.reporter = new Capture();
        try {
            runIdleTasks(new ICIPSStrategyController.Default() {
                @Override
                public boolean isUnusedReportEnabled() {
                    return true;
                }

                @Override
                public long getUnusedAccessWindow() {
                    return TimeUnit.DAYS.toSeconds(10);
                }

                @Override
                public int getUnusedInsideLimit() {
                    return 1; // of the two old files inside, only the more recently used one
                }
            }, 3);
        } finally {
            CIPStorageContext.reporter = null;
        }

        // Splits the status report from the per-file ones. Each file report adds its name and
        // inside_cips flag, in arrival order, so the inside limit of 1 leaves old.bin as the only
        // inside entry.
        Map<String, Object> status = null;
        StringBuilder zombies = new StringBuilder();
        for (Map<String, Object> report : reports) {
            if ("cips.zombie-status".equals(report.get("type"))) {
                status = report;
            } else {
                zombies.append(new File((String) report.get("path")).getName())
                        .append(report.get("inside_cips")).append(' ');
            }
        }
        assertEquals("old.bintrue left.binfalse ", zombies.toString());
        // The status totals the reported files only: 2 files, 300 + 200 = 500 bytes. With it, that
        // makes the 3 reports waited for.
        assertEquals(2, status.get("count"));
        assertEquals(500L, status.get("size"));
    }
}
