/*
 * Tests how MrnInitTask wires the MRN downgrade. The task installs the app's downgrade control in
 * the downgrade manager. With a horn config that downgrades the MRN SDK, launching the MRN home
 * activity through ArbiterHook yields the web container, with the target URL carrying the original
 * query. The manager, the hook list and the agreement flag are static, so reset clears the config,
 * removes the app's instrumentation and restores the flag.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeControl;
import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeInstrumentation;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MrnInitTaskTest {
    /**
     * Captured when the test instance is built, before any test changes the flag.
     */
    private final boolean affirmed = AgreementManager.affirmed;

    @After
    public void reset() {
        MrnDowngradeManager.getInstance().config = null;
        // Removing the app's downgrade instrumentation after each test keeps hooks from piling up
        // across tests in this JVM.
        ArbiterHook.instrumentations.removeIf(i -> i instanceof ErrandMrnDowngradeInstrumentation);
        AgreementManager.affirmed = affirmed;
    }

    /** The launch task hands the app's downgrade control to the downgrade manager (app type 12, not the bare 0). */
    @Test
    public void theDowngradeManagerAsksTheAppsControl() {
        new MrnInitTask().init(RuntimeEnvironment.getApplication());
        assertTrue(MrnDowngradeManager.getInstance().control instanceof ErrandMrnDowngradeControl);
        assertEquals(12, MrnDowngradeManager.getInstance().getAppType());
    }

    /** With the MRN pages downgraded to a web page, a launch of the MRN home opens the web container on it. */
    @Test
    public void aDowngradedMrnPageOpensItsWebPageInstead() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        // The remote config (Horn) of the downgrade key, as the config service would answer it.
        RuntimeEnvironment.getApplication().getSharedPreferences("horn_config", Context.MODE_PRIVATE).edit()
                .putString("banma_peisong_mrn_downgrade_config_new", "{\"mrnSdkDowngrade\":{\"downgrade\":true,\"to\":\"https://example.invalid/orders\"}}").commit();
        // Set before the task runs, so the task sees the agreement as affirmed.
        AgreementManager.affirmed = true;
        // Injecting the hook prepares the instrumentation list that ArbiterHook.newActivity runs
        // and that reset later clears.
        ArbiterHook.injectInstrumentationHook(RuntimeEnvironment.getApplication());
        new MrnInitTask().init(RuntimeEnvironment.getApplication());

        Intent launch = new Intent().setData(Uri.parse("ipaotui://www.host.example/mrn?mrn_component=home&cityId=1"));
        // Creating the activity through the hook, rather than directly, runs the registered
        // instrumentations, which may substitute another activity class.
        Activity created = ArbiterHook.newActivity(getClass().getClassLoader(), MainMRNActivity.class.getName(), launch);
        assertTrue(created.getClass().getName(), created instanceof H5OpenWebViewActivity);
        assertEquals("https://example.invalid/orders?mrn_component=home&cityId=1", launch.getData().getQueryParameter("url"));
    }
}
