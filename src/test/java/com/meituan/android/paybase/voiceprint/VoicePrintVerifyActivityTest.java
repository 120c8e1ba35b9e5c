/*
 * Exercises the voice print verify activity against the server that PayServerRule holds. The
 * activity is opened from a deep link carrying the merchant number, the text to read and the
 * scene. Each test feeds a small temporary recording to onVoicePrintVerify and polls with waitFor
 * until the request settles. An accepted voice finishes with RESULT_OK and a pay token; a refused
 * one starts the pay password page.
 */
package com.meituan.android.paybase.voiceprint;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoicePrintVerifyActivityTest {
    /**
     * The rule's server object holds the account state that tests change, such as voiceMatches.
     */
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    private static VoicePrintVerifyActivity open() {
        // The query parameters feed the activity. merchant_no m42 appears in the expected token
        // prefix "vpm42", and readtext 2468 matches the text passed with the recording.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanpayment://auth/voiceprint?pagetype=1&merchant_no=m42&readtext=2468&scene=904&partner_id=269"))
                .setClass(RuntimeEnvironment.getApplication(), VoicePrintVerifyActivity.class);
        return Robolectric.buildActivity(VoicePrintVerifyActivity.class, intent).setup().get();
    }

    /**
     * Four arbitrary bytes in a temporary .pcm file give onVoicePrintVerify a real path to read.
     */
    private static String recording() throws Exception {
        File file = File.createTempFile("voice", ".pcm");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file.getPath();
    }

    /** A recorded voice that the voice print service accepts ends the check with its pay token. */
    @Test
    public void aMatchingVoiceReturnsThePayToken() throws Exception {
        // Set before opening so that the server accepts the upload.
        rule.server.account.voiceMatches = true;
        VoicePrintVerifyActivity activity = open();
        assertFalse(activity.isFinishing());
        activity.onVoicePrintVerify(recording(), "2468");
        waitFor(activity::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra("payToken").startsWith("vpm42"));
    }

    /** A voice that does not match sends the user to the pay password instead. */
    @Test
    public void aVoiceThatDoesNotMatchFallsBackToThePayPassword() throws Exception {
        // voiceMatches is left at its default here, so the server is expected to refuse the voice.
        VoicePrintVerifyActivity activity = open();
        activity.onVoicePrintVerify(recording(), "2468");
        ShadowActivity shadow = Shadows.shadowOf(activity);
        StringBuilder opened = new StringBuilder();
        // Each poll drains every started intent, since other pages may open first. Polling stops
        // once the verifypassword link has appeared among them.
        waitFor(() -> {
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                opened.append(next.getDataString()).append(' ');
            }
            return opened.indexOf("meituanpayment://auth/verifypassword") >= 0;
        });
    }
}
