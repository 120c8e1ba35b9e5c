/*
 * Checks the pay settings page with a pay password set and fingerprint hardware present. After the
 * pay server answers, the fingerprint cell and the password row should be visible and the
 * set_passoword entry gone. Clicking the password row should start the password settings page.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class MeituanPayManagerActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** With a pay password set, the settings show its row and fingerprint pay; the row opens the password settings. */
    @Test
    public void thePasswordRowOpensThePasswordSettings() throws Exception {
        rule.server.setPayPassword("246810");
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        MeituanPayManagerActivity activity = Robolectric.buildActivity(MeituanPayManagerActivity.class).setup().get();
        View fingerprint = activity.findViewById(R.id.manager_fingerprint_cell);
        // The fingerprint cell turning visible is the sign that the server's answer has been
        // applied. After it, the password rows are checked without any further waiting.
        waitFor(() -> fingerprint.getVisibility() == View.VISIBLE);
        View password = activity.findViewById(R.id.password_setting);
        assertEquals(View.VISIBLE, password.getVisibility());
        // With a password already set, the set_passoword entry is expected to be gone while the
        // password row shows.
        assertEquals(View.GONE, activity.findViewById(R.id.set_passoword).getVisibility());

        password.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPasswordSettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
