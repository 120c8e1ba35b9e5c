/*
 * Checks that init of the metrics environment turns the strategy on, names it, and makes its hooks
 * work. A second predownload of a bundle is held back. An LRU clean followed by a download of the
 * same file yields both an LRU clean report and a repetitive download report. A latch counts the
 * two wanted report types and the test waits on it.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CIPSMEnvironmentTest {
    /**
     * Synchronized because reports may be added from other threads; the latch starts at 2, one
     * count per wanted report type.
     */
    final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch reported = new CountDownLatch(2);

    class Capture extends CIPSReporter {
        @Override
        public void report(String type, String subType, double value, Map<String, Object> optional,
                boolean generalChannel, String reportChannel, String details) {
            // Each report is kept as its type and its value cut to a long, for example
            // cipsm.lruclean 300.
            reports.add(type + " " + (long) value);
            if (type.equals("cipsm.repetitive.download") || type.equals("cipsm.lruclean")) {
                reported.countDown();
            }
        }
    }

    /**
     * Builds a clean record for a file in the mrn directory with the given size.
     */
    static CIPSStrategy.SingleFileCleanData cleaned(String file, long size) {
        CIPSStrategy.SingleFileCleanData data = new CIPSStrategy.SingleFileCleanData();
        data.directory = "mrn";
        data.fileName = file;
        data.size = size;
        return data;
    }

    @Test
    public void initEnablesTheStrategyAndItsReports() throws Exception {
        new CIPSMEnvironment.Builder().setReporter(new Capture()).build().init(RuntimeEnvironment.getApplication());
        assertTrue(CIPSStrategy.enabled);
        assertEquals("cips_strategy_mt", CIPSMEnvironment.getStrategyName());

        assertFalse(CIPSStrategy.disablePredownload(1, "bundle-a"));
        assertTrue("a second predownload on the same day is held back", CIPSStrategy.disablePredownload(1, "bundle-a"));

        CIPSStrategy.LRUCleanData clean = new CIPSStrategy.LRUCleanData();
        clean.cleanedFiles = Collections.singletonList(cleaned("a.js", 300));
        CIPSStrategy.reportLruClean(1, clean);
        CIPSStrategy.DownloadData download = new CIPSStrategy.DownloadData();
        CIPSStrategy.SingleFileDownloadData again = new CIPSStrategy.SingleFileDownloadData();
        again.directory = "mrn";
        again.fileName = "a.js";
        again.size = 300;
        download.files = Collections.singletonList(again);
        // The download names the same mrn/a.js of 300 bytes just reported as cleaned, which the
        // test expects to come back as cipsm.repetitive.download 300.
        CIPSStrategy.reportFileDownload(1, download);

        // Waits up to five seconds for both counted reports before checking their text.
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertTrue(reports.toString(), reports.contains("cipsm.repetitive.download 300"));
        assertTrue(reports.toString(), reports.contains("cipsm.lruclean 300"));
    }
}
