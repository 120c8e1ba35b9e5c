/*
 * Checks that the load time analyser logs the demo screen's load once, from creation to first
 * resume, and not again when the screen returns from the background.
 */
package com.meituan.android.common.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    @Test
    public void theScreenLogsItsLoadTimeOnceFromCreateToFirstResume() {
        // Clears earlier log entries so the count under the LoadTimeAnalyser tag starts at zero.
        ShadowLog.clear();
        ActivityController<DemoActivity> screen = Robolectric.buildActivity(DemoActivity.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoadTimeAnalyser");
        assertEquals(1, logs.size());
        // The message names the page, here an empty name, and a whole number of milliseconds.
        assertTrue(logs.get(0).msg.matches("page \"\" loaded in \\d+ ms"));

        // Back from the background: the page is not loaded again.
        screen.pause().stop().restart().start().resume();
        assertEquals(1, ShadowLog.getLogsForTag("LoadTimeAnalyser").size());
    }
}
