/*
 * Drives the offline fingerprint check through Robolectric's fingerprint manager shadow, using
 * only the host rule and no pay server. One helper marks the hardware present with a chosen count
 * of enrolled fingers, and another builds the launch intent with the check's parameter object. A
 * successful touch must end the page with the verified result and a map carrying the verified
 * flag. Zero fingers must end it at creation with the sensor error code. Authentication must stop
 * on pause and restart on resume.
 */
package com.meituan.android.paybase.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.meituan.android.paybase.fingerprint.bean.VerifyFingerprintParam;
import com.meituan.android.payserver.PayHostRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OfflineVerifyFingerprintActivityTest {
    @Rule
    public final PayHostRule host = new PayHostRule();

    /**
     * Fetches the shadow of the application's FingerprintManager, the same service the activity
     * reads, so the settings made here reach it.
     */
    private static ShadowFingerprintManager sensor(int fingers) {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // The count given becomes the number of enrolled fingerprints; 0 makes the device look
        // unenrolled while the hardware still exists.
        sensor.setDefaultFingerprints(fingers);
        return sensor;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), OfflineVerifyFingerprintActivity.class)
                .putExtra(OfflineVerifyFingerprintActivity.ARG_FINGERPRINT_PARAM,
                        new VerifyFingerprintParam("Pay offline", "", "", "offline"));
    }

    /** An enrolled finger on the sensor ends the check with the verified flag for the server. */
    @Test
    public void anEnrolledFingerIsVerified() {
        ShadowFingerprintManager sensor = sensor(1);
        OfflineVerifyFingerprintActivity activity = Robolectric.buildActivity(OfflineVerifyFingerprintActivity.class, intent()).setup().get();
        // Triggers success on the authentication the activity started during setup.
        sensor.authenticationSucceeds();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(OfflineVerifyFingerprintActivity.RESULT_VERIFIED_OK, shadow.getResultCode());
        // The result carries a serialized Map under ARG_RESULT; its flag is the string "1", not a
        // boolean.
        Map<?, ?> result = (Map<?, ?>) shadow.getResultIntent().getSerializableExtra(OfflineVerifyFingerprintActivity.ARG_RESULT);
        assertEquals("1", result.get("is_fingerprint_verify_ok"));
    }

    /** Without enrolled fingers the check cannot run: sensor error, so the caller asks the password. */
    @Test
    public void noEnrolledFingerIsASensorError() {
        sensor(0);
        // Only create() runs, so the sensor error result must already be set by the end of
        // onCreate, before start or resume.
        OfflineVerifyFingerprintActivity activity = Robolectric.buildActivity(OfflineVerifyFingerprintActivity.class, intent()).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(OfflineVerifyFingerprintActivity.RESULT_SENSOR_ERROR, Shadows.shadowOf(activity).getResultCode());
    }

    /** The sensor stops listening while the page is in the background and listens again on return. */
    @Test
    public void aPausedPageStopsTheSensorAndAFingerOnReturnIsVerified() {
        ShadowFingerprintManager sensor = sensor(1);
        ActivityController<OfflineVerifyFingerprintActivity> page = Robolectric.buildActivity(OfflineVerifyFingerprintActivity.class, intent()).setup().pause();
        // After pause, the activity's fingerprint helper must report no authentication in
        // progress.
        assertFalse(page.get().payFingerprintImpl.isAuthenticating());
        page.resume();
        sensor.authenticationSucceeds();
        // A verified result here shows that resume started listening again for the shadow to
        // complete.
        assertEquals(OfflineVerifyFingerprintActivity.RESULT_VERIFIED_OK, Shadows.shadowOf(page.get()).getResultCode());
    }
}
