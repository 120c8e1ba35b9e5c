/*
 * Checks the first launch before the user has accepted the agreement. Creating SplashActivity then
 * yields an AgreementActivity instead. Confirming the agreement dialog records acceptance and runs
 * the update check against a local API server, which reopens SplashActivity with the update info.
 * The agreement flag, default configuration and forced-update flag are saved first and restored in
 * the finally block, so later tests start from the same state.
 */
package com.meituan.banma.paotui.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.APIForceUpdate;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.ui.SplashActivity;
import com.meituan.banma.paotui.utility.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void beforeTheAgreementTheSplashOpensAsTheAgreementAndAgreeingRunsTheUpdateCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved so the finally block can put the shared flag back whatever the test does to it.
        boolean before = AgreementManager.affirmed;
        // Port 0 lets the server take any free port; baseUrl() then gives the address every
        // endpoint of the configuration points at.
        ApiServer api = ApiServer.start(0);
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        try {
            AgreementManager.affirmed = false;
            String base = api.baseUrl();
            ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
            // Publishes release 99.0.0, which the update check returns and the last assertion
            // reads back from the started intent.
            api.setRelease("99.0.0", "99.0.0", "发现新版本", "请更新", base + "app.apk");
            RetrofitCallFactorySingleton.factories.clear();
            Intent intent = new Intent(app, SplashActivity.class);
            // While the agreement flag is false, asking the instrumentation for a SplashActivity
            // returns an AgreementActivity.
            assertTrue(new ErrandAgreementInstrumentation().newActivity(getClass().getClassLoader(),
                    SplashActivity.class.getName(), intent) instanceof AgreementActivity);

            Robolectric.buildActivity(AgreementActivity.class, intent).setup();
            ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_confirm).performClick();
            Intent started = null;
            // Polls for up to 200 rounds, each advancing the main looper by 50 ms and sleeping 25
            // ms of real time so the network reply on a background thread can arrive; the loop
            // stops at the first started activity.
            for (int i = 0; i < 200 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
                started = shadowOf(app).getNextStartedActivity();
            }
            assertTrue(AgreementManager.affirmed);
            assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("99.0.0", ((UpdateInfo) started.getParcelableExtra("updateInfo")).appVersion);
        } finally {
            AgreementManager.affirmed = before;
            // The flag is also persisted, so the stored preference is reset to match.
            SPUtil.setBoolean("agreement_has_affirmed", before);
            // The required update is remembered for the rest of the process.
            APIForceUpdate.updateRequired = false;
            ConfigurationManager.getInstance().setDefaultConfig(previous);
            api.stop();
        }
    }
}
