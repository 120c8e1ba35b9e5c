/*
 * Calls the Cat bridge module's pv with fixed values and reads back the line that the app's
 * CatMonitorService writes under the monitor log tag. The Answer starts with a non-null marker so
 * the test can see the promise resolve with null.
 */
package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;
import com.meituan.banma.paotui.net.CatMonitorService;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MrnCatModuleTest {

    @Test
    public void pvFromTheBundleReachesTheCatReporterAndResolves() {
        // The app's monitor, as ErrandMrnPackage hands it to the module; reports carry the saved uuid.
        AppPrefs.saveUuid("u1");
        MrnCatModule module = new MrnCatModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), CatMonitorService.getInstance());
        Answer answer = new Answer();
        answer.value = "unanswered";
        // The timestamp arrives as a double, as JavaScript numbers do, and must come out in the
        // log as the whole number 1700000000000.
        module.pv(1700000000000d, "errand/order", 1, 2, 200, 10, 20, 30, answer);
        assertNull(answer.value);
        // Only the last line under the tag is checked, since earlier writes may sit before it.
        String last = ShadowLog.getLogsForTag("monitor").get(ShadowLog.getLogsForTag("monitor").size() - 1).msg;
        // The fields are joined with tabs in argument order, with the saved uuid u1 last.
        assertEquals("pv\t1700000000000\terrand/order\t1\t2\t200\t10\t20\t30\tu1", last);
    }
}
