/*
 * Initialises KNBWebManager and reports one event through ZeusGaWrapper. It then scans
 * Robolectric's captured log under tag "monitor" for a line starting with "pv" and the event's
 * fields, tab-separated, in the order passed.
 */
package com.sankuai.meituan.android.knb.monitor;

import static org.junit.Assert.assertTrue;

import com.dianping.titans.utils.ZeusGaWrapper;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Once the web container is set up, its page events reach the HTTP API monitor service as page views. */
@RunWith(RobolectricTestRunner.class)
public class ZeusCatMonitorTest {
    /**
     * Clears the ZeusGaWrapper helper after each test, so later tests do not report through the
     * one set up by init.
     */
    @After
    public void off() {
        ZeusGaWrapper.setHelper(null);
    }

    @Test
    public void anEventOfTheWrapperIsReportedAsOnePageView() {
        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "app", 1, null);
        ZeusGaWrapper.reportEvent(1700000000000L, "titans.load", 1, 200, 2, 30, 40, 50);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("monitor")) {
            reported |= item.msg.startsWith("pv\t1700000000000\ttitans.load\t1\t200\t2\t30\t40\t50\t");
        }
        // The logged items for the tag are the failure message, so a failing run shows what was
        // actually logged.
        assertTrue(ShadowLog.getLogsForTag("monitor").toString(), reported);
    }
}
