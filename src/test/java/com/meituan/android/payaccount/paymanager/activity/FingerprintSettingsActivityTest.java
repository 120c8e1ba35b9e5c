/*
 * Checks the fingerprint settings page on a device with a sensor and one enrolled finger, while
 * fingerprint pay is closed on the pay server. Once the switch cell shows, its checkbox is off.
 * Clicking it starts the pay password screen for a result, with the extras that make that screen
 * open fingerprint pay.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSettingsActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** With an enrolled finger and fingerprint pay closed, the switch asks the pay password to open it. */
    @Test
    public void theSwitchAsksThePasswordToOpenFingerprintPay() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint is added on top of the detected hardware, and the test relies
        // on the two together for the cell to become visible.
        sensor.setDefaultFingerprints(1);
        FingerprintSettingsActivity activity = Robolectric.buildActivity(FingerprintSettingsActivity.class).setup().get();
        View cell = activity.findViewById(R.id.fingerprint_cell);
        waitFor(() -> cell.getVisibility() == View.VISIBLE);
        CheckBox box = cell.findViewById(R.id.cellview_checkbox);
        assertFalse(box.isChecked());

        box.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The password screen is started for a result, so the test peeks at the next activity
        // started for a result and then takes its intent.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent next = shadow.getNextStartedActivityForResult().intent;
        assertEquals(WalletConfirmPswActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing scene or finger_type fails these checks
        // instead of passing by default.
        assertEquals(3, next.getIntExtra("scene", 0));
        assertEquals(1, next.getIntExtra("finger_type", 0));
    }
}
