/*
 * Checks that BiometricSettingsActivity adds a fingerprint pay row to its biometric_settings
 * layout when the device reports fingerprint hardware. The row appears after loading, so the test
 * polls for it.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class BiometricSettingsActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** A phone with a fingerprint sensor gets the fingerprint pay row, with its state on the pay server. */
    @Test
    public void aPhoneWithASensorListsFingerprintPay() throws Exception {
        // Hardware detection is switched on through Robolectric's ShadowFingerprintManager before
        // the activity is built, so it is already set when the activity starts.
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        BiometricSettingsActivity activity = Robolectric.buildActivity(BiometricSettingsActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.biometric_settings);
        // Exactly one row, the fingerprint one, is expected once loading is done.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("指纹支付", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
