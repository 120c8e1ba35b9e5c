/*
 * Drives the payment fingerprint check activity against Robolectric's fingerprint manager shadow,
 * opened with a fingerprint pay response as its extra. A failed read keeps the activity open with
 * a try-again text, and a later success finishes with RESULT_VERIFIED_OK and a verifyResult map
 * whose flag is "1". With no enrolled fingers the activity finishes at once with
 * RESULT_USE_PASSWORD.
 */
package com.meituan.android.paycommon.lib.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.payserver.PayHostRule;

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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VerifyFingerprintActivityTest {
    @Rule
    public final PayHostRule host = new PayHostRule();

    private static ShadowFingerprintManager sensor(int fingers) {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(fingers);
        return sensor;
    }

    /** Opened as flash pay opens it (system fingerprint type): a wrong finger asks again, the right one pays. */
    private static VerifyFingerprintActivity open() {
        // setup() runs create, start and resume, so the activity is already listening on the
        // sensor before the test triggers it.
        FingerprintPayResponse pay = new FingerprintPayResponse();
        pay.setFingerType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyFingerprintActivity.class)
                .putExtra("fingerprintPay", pay);
        return Robolectric.buildActivity(VerifyFingerprintActivity.class, intent).setup().get();
    }

    @Test
    public void aWrongFingerAsksAgainAndTheRightOneIsVerified() {
        ShadowFingerprintManager sensor = sensor(1);
        VerifyFingerprintActivity activity = open();
        // A failed read is expected to keep the activity open and replace the description text
        // with the try-again string.
        sensor.authenticationFails();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.paybase__fingerprint_try_again),
                ((TextView) activity.findViewById(R.id.fingerprint_pay_desc)).getText().toString());
        // The success arrives on the same activity instance, so the earlier failure does not end
        // the check.
        sensor.authenticationSucceeds();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(VerifyFingerprintActivity.RESULT_VERIFIED_OK, shadow.getResultCode());
        Map<?, ?> result = (Map<?, ?>) shadow.getResultIntent().getSerializableExtra("verifyResult");
        assertEquals("1", result.get("is_fingerprint_verify_ok"));
    }

    /** A phone without enrolled fingers sends the payer to the password. */
    @Test
    public void noEnrolledFingerFallsBackToThePassword() {
        // In the same case the offline check in this document reports a sensor error instead.
        sensor(0);
        VerifyFingerprintActivity activity = open();
        assertTrue(activity.isFinishing());
        assertEquals(VerifyFingerprintActivity.RESULT_USE_PASSWORD, Shadows.shadowOf(activity).getResultCode());
    }
}
