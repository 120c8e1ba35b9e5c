/*
 * Walks the voice print recording screen from its first page. Opened with page 0, it must show the
 * agreement fragment with the expected title and description. Pressing agree must then replace
 * that content with the noise check fragment. A helper flushes pending fragment transactions
 * before looking up the fragment tagged content, so each poll sees the latest commit.
 */
package com.meituan.android.payaccount.voiceprint;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.voiceprint.fragment.VoiceDetectFragment;
import com.meituan.android.payaccount.voiceprint.fragment.VoiceprintAgreementFragment;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoicePrintRecordActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** Recording a voice print starts at the pay server's agreement; agreeing goes on to the noise check. */
    @Test
    public void recordingStartsAtTheAgreementAndGoesOnToTheNoiseCheck() throws Exception {
        // Page 0 selects the start at the agreement; the settings test opens the same activity
        // with page 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoicePrintRecordActivity.class).putExtra("page", 0);
        VoicePrintRecordActivity activity = Robolectric.buildActivity(VoicePrintRecordActivity.class, intent).setup().get();
        // The agreement comes from the pay server, so the fragment is polled for instead of being
        // checked at once.
        waitFor(() -> content(activity) instanceof VoiceprintAgreementFragment);
        assertEquals("声纹支付", activity.getSupportActionBar().getTitle().toString());
        assertEquals("朗读一段文字即可支付", ((TextView) activity.findViewById(R.id.txt_desc)).getText().toString());

        // Agreeing must switch the content fragment; the wait below polls for the new one.
        activity.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> content(activity) instanceof VoiceDetectFragment);
    }

    private static Fragment content(VoicePrintRecordActivity activity) {
        // Fragment commits are asynchronous; without executing them here, the lookup could still
        // return the previous fragment or null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag("content");
    }
}
