/*
 * Checks how an external ipaotui link is handled by OutsideLinkActivity and OutsideLinkManager.
 * With no screen running, the link is kept in the manager, its channel parameter becomes the
 * product name, and the splash screen starts. With a screen running, the link opens nothing until
 * the agreement is affirmed, and after that it brings that screen forward. A second test loads a
 * gates list from the horn_config preferences. It shows that an MRN link whose bundle is not
 * listed opens the error screen, whose button then closes it.
 */
package com.meituan.banma.paotui.outsidelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutsideLinkActivityTest {
    /**
     * The query carries channel=wx, which the cold start copies into productName.
     */
    static final String LINK = "ipaotui://www.app.example/order?id=42&channel=wx";
    /**
     * Read as the test instance is built, before the test changes the flag, so restore() can put
     * the value back.
     */
    final boolean affirmedBefore = AgreementManager.affirmed;

    @After
    public void restore() {
        // AgreementManager.affirmed and the current activity are static, so both are reset for the
        // next test.
        AgreementManager.affirmed = affirmedBefore;
        ApplicationContext.currentActivity = null;
    }

    private static Intent link() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
    }

    @Test
    public void aLinkOpensTheAppFromTheSplashOrBringsTheRunningAppForward() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch hands the application to the errand library, which then tracks the screen on top.
        new ApplicationContextInitTask().init(app);
        // Cold: nothing runs yet, so the link is kept and the app starts from the splash.
        ApplicationContext.currentActivity = null;
        Robolectric.buildActivity(OutsideLinkActivity.class, link()).create();
        assertEquals(LINK, OutsideLinkManager.getInstance().currentUrl);
        // wx is the channel value taken from LINK's query.
        assertEquals("wx", ApplicationContext.productName);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Running, before the agreement: the link opens nothing.
        Robolectric.buildActivity(Activity.class).setup();
        // The plain activity set up just before is now the running screen; with the agreement
        // unaffirmed, the link must start nothing.
        AgreementManager.affirmed = false;
        // Each link activity is destroyed before the check, so anything it starts on the way out
        // is recorded too.
        Robolectric.buildActivity(OutsideLinkActivity.class, link()).create().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Running, agreed: once the link screen is gone the running screen comes to the front.
        AgreementManager.affirmed = true;
        Robolectric.buildActivity(OutsideLinkActivity.class, link()).create().destroy();
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), front.getComponent().getClassName());
        // Masking with the flag checks that REORDER_TO_FRONT is set, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @Test
    public void aRoutableLinkOutsideTheGatesListOpensTheErrorScreenWhichCloses() {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationContextInitTask().init(app);
        // The gates allow only the detail component of peisong-mrn-order under MRN; commit()
        // writes before returning, so the value is stored before the listener is registered.
        app.getSharedPreferences("horn_config", 0).edit()
                .putString("banma_peisong_gate", "{\"MRN\":{\"peisong-mrn-order\":[\"detail\"]}}").commit();
        OutsideLinkManager.getInstance().registerHornListener();
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // The link names bundle peisong-mrn-pay and component cashier, which the gates list does
        // not hold.
        OutsideLinkManager.getInstance().openOutsideLink(front, "ipaotui://www.app.example/mrn?bundle=peisong-mrn-pay&component=cashier");
        Intent error = shadowOf(front).getNextStartedActivity();
        assertEquals(OutsideLinkErrorActivity.class.getName(), error.getComponent().getClassName());
        OutsideLinkErrorActivity screen = Robolectric.buildActivity(OutsideLinkErrorActivity.class, error).setup().get();
        // Pressing the error screen's button must finish that screen.
        screen.findViewById(R.id.outside_link_error_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
