package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeControl;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MrnInitTaskTest {

    /** The launch task hands the app's downgrade control to the downgrade manager (app type 12, not the bare 0). */
    @Test
    public void theDowngradeManagerAsksTheAppsControl() {
        new MrnInitTask().init(RuntimeEnvironment.getApplication());
        assertTrue(MrnDowngradeManager.getInstance().control instanceof ErrandMrnDowngradeControl);
        assertEquals(12, MrnDowngradeManager.getInstance().getAppType());
    }
}
