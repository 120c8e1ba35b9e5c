/*
 * Tests the voice print verify screen opened by its link, against the pay server and host rules
 * with native graphics. The first two tests feed Robolectric's audio record a steady stream of
 * bytes and grant the microphone. They then hold the record button and release or cancel it,
 * expecting the page to finish with a result. The third calls the verify callback directly with a
 * small temporary recording and collects every started link until the password check appears.
 */
package com.meituan.android.paybase.voiceprint;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paybase.R;

import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoicePrintVerifyActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    private static VoicePrintVerifyActivity open() {
        // The link's query carries the settings the page reads, among them readtext 2468, which
        // the third test passes back as the read text.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanpayment://auth/voiceprint?pagetype=1&merchant_no=m42&readtext=2468&min_time=50&scene=904&partner_id=269"))
                .setClass(RuntimeEnvironment.getApplication(), VoicePrintVerifyActivity.class);
        return Robolectric.buildActivity(VoicePrintVerifyActivity.class, intent).setup().get();
    }

    /**
     * Writes four bytes to a temporary .pcm file and returns its path for the direct verify call.
     */
    private static String recording() throws Exception {
        File file = File.createTempFile("voice", ".pcm");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file.getPath();
    }

    /** Holding the record button and reading the text aloud sends the recording; a matching voice returns the pay token. */
    @Test
    public void aVoiceRecordedOnThePageThatMatchesReturnsThePayToken() throws Exception {
        // Makes the server accept whatever voice is sent.
        rule.server.account.voiceMatches = true;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read fills the requested span with the value 64 and reports it fully read,
                // so the recorder never sees a short read.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 64);
                try {
                    // Paces each read at about 5 ms, so the audio arrives over time rather than
                    // all at once.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recorder's thread can still see a stop
                    // request.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoicePrintVerifyActivity activity = open();
        View button = activity.findViewById(R.id.recording_view_touch);
        // Down starts the recording; the coordinates are 0 because only the action matters.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A 60 ms hold leaves room for several 5 ms reads before the release.
        Thread.sleep(60);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(activity::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Only the token's prefix is checked, not its full value.
        assertTrue(shadow.getResultIntent().getStringExtra("payToken").startsWith("vpm42"));
    }

    /** A hold that the system cancels (a parent takes the gesture) ends the recording as a release does: the voice is sent. */
    @Test
    public void aHoldThatIsCancelledStillEndsTheRecording() throws Exception {
        rule.server.account.voiceMatches = true;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 64);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoicePrintVerifyActivity activity = open();
        View button = activity.findViewById(R.id.recording_view_touch);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(60);
        // CANCEL takes the place of UP, and the result must still be OK.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    /** A voice that does not match sends the user to the pay password instead. */
    @Test
    public void aVoiceThatDoesNotMatchFallsBackToThePayPassword() throws Exception {
        // voiceMatches is not set here, so the server keeps its fresh value, which this test
        // expects to be a mismatch.
        VoicePrintVerifyActivity activity = open();
        // Called directly, bypassing the button and the audio; the text matches the link's
        // readtext.
        activity.onVoicePrintVerify(recording(), "2468");
        ShadowActivity shadow = Shadows.shadowOf(activity);
        StringBuilder opened = new StringBuilder();
        // Drains every started intent on each poll and keeps their links, since the password link
        // may follow other starts.
        waitFor(() -> {
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                opened.append(next.getDataString()).append(' ');
            }
            // Passes once any collected link contains the verify-password link.
            return opened.indexOf("meituanpayment://auth/verifypassword") >= 0;
        });
    }
}
