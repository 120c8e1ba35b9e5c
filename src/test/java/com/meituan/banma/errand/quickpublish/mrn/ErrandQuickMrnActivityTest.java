package com.meituan.banma.errand.quickpublish.mrn;

import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.paotui.utility.AppPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.dialog.BindingGuideDialog;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.android.mrn.engine.MTReactLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

/** The quick-publish MRN page and the modules that its script calls, with the page as their current screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrandQuickMrnActivityTest {
    final Object[] answer = new Object[1];
    final Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Promise.class},
            (proxy, method, args) -> {
                answer[0] = method.getName() + ":" + (args == null || args.length == 0 ? null : args[0]);
                return null;
            });
    QuickStart start;
    ErrandQuickMrnActivity page;
    ReactApplicationContext context;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        // A user who is not logged in.
        AppPrefs.saveUserId(0);
        // The MRN engine set up, as MrnInit starts it.
        MTReactLauncher.a(RuntimeEnvironment.getApplication()).a();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrandQuickMrnActivity.class)
                .setData(Uri.parse("ipaotui://www.host.example/mrn?mrn_biz=banma&mrn_entry=errand&mrn_component=eshopQuickList"));
        page = Robolectric.buildActivity(ErrandQuickMrnActivity.class, intent).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(page);
    }

    @After
    public void tearDown() {
        start.stop();
        ApplicationContext.currentActivity = null;
    }

    @Test
    public void theSwitchStatusFollowsTheSettingsAndTheOrderListFirstShowsTheBindingGuide() {
        QuickPrefs.configPrefs.putBoolean("quick_meituan_config", true);
        QuickPrefs.setMeituanSettingEnabled(false);
        CaptureModule capture = new CaptureModule(context);
        capture.switchStatus(promise);
        assertEquals("resolve:0", answer[0]);
        QuickPrefs.setMeituanSettingEnabled(true);
        capture.switchStatus(promise);
        assertEquals("resolve:1", answer[0]);

        QuickPrefs.setShowBindGuide(true);
        capture.gotoOrderList("mrn");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof BindingGuideDialog);
        assertTrue(guide.isShowing());
        assertFalse(QuickPrefs.shouldShowBindGuide());
    }

    @Test
    public void aMonitorReportAnswersThePage() {
        new MonitorModule(context).reportMonitorData2Dabai("errandQuickListShown", promise);
        assertEquals("resolve:null", answer[0]);
    }
}
