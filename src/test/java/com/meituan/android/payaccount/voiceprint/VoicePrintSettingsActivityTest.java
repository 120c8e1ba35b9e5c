/*
 * Covers the voice print settings screen as the pay server's payManager.voicePrintOpen flag drives
 * it. With the flag set, the switch shows on and the reset row starts the recording activity at
 * page 1. A made-up pay token sent to the server's open endpoint then finishes that activity but
 * leaves the voice print open. Confirming the close instead starts the password check link with
 * scene 905. With the flag left unset, the page finishes by itself.
 */
package com.meituan.android.payaccount.voiceprint;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;
import android.widget.CheckBox;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoicePrintSettingsActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /**
     * An open voice print shows its switch on; recording again opens the recording at the noise
     * check, whose open with a pay token that the pay server never issued is refused and leaves
     * the voice print open.
     */
    @Test
    public void anOpenVoicePrintCanBeRecordedAgain() throws Exception {
        // Set before the activity is built, so the state the screen loads already says open.
        rule.server.payManager.voicePrintOpen = true;
        VoicePrintSettingsActivity activity = Robolectric.buildActivity(VoicePrintSettingsActivity.class).setup().get();
        View cell = activity.findViewById(R.id.config_voiceprint_verify);
        CheckBox box = cell.findViewById(R.id.cellview_checkbox);
        // The box turns checked once the server's answer is applied; the wait holds until then.
        waitFor(box::isChecked);

        activity.findViewById(R.id.config_voiceprint_reset).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VoicePrintRecordActivity.class.getName(), next.getComponent().getClassName());
        // Page 1 skips the agreement that page 0 starts with.
        assertEquals(1, next.getIntExtra("page", 0));

        VoicePrintRecordActivity record = Robolectric.buildActivity(VoicePrintRecordActivity.class, next).setup().get();
        // Points the record screen's open request at the rule's server, so the token goes there.
        record.openUrl = rule.server.baseUrl() + "api/voiceprint/open";
        // Feeds the auth step's result directly, as if the auth screen had returned a token inside
        // the resultData JSON.
        record.onActivityResult(VoicePrintRecordActivity.REQ_VOICEPRINT_AUTH, VoicePrintRecordActivity.RESULT_TOKEN,
                new Intent().putExtra("resultData", "{\"payToken\":\"made-up\"}"));
        waitFor(record::isFinishing);
        // The server never issued made-up, so it refuses the open and the stored flag stays true.
        assertTrue(rule.server.payManager.voicePrintOpen);
    }

    /** 确认关闭 asks for the pay password at the verify link that the detail names; the page and the voice print stay. */
    @Test
    public void confirmingTheCloseOpensThePasswordCheck() throws Exception {
        rule.server.payManager.voicePrintOpen = true;
        VoicePrintSettingsActivity activity = Robolectric.buildActivity(VoicePrintSettingsActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.config_voiceprint_verify).findViewById(R.id.cellview_checkbox);
        waitFor(box::isChecked);
        box.performClick();
        // Clicking a switch that is on shows a confirmation dialog instead of changing anything;
        // getLatestDialog returns that dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认关闭", ((TextView) confirm.findViewById(R.id.paybase__dialog_left_button)).getText().toString());
        confirm.findViewById(R.id.paybase__dialog_left_button).performClick();
        // The check is started for a result, so it sits in the shadow's for-result queue, not the
        // plain one.
        Intent verify = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // Query parameters are cleared so that only the scheme, host and path are compared.
        assertEquals("meituanpayment://auth/verifypassword", verify.getData().buildUpon().clearQuery().build().toString());
        assertEquals("905", verify.getData().getQueryParameter("scene"));
        // The page must stay open and the server flag untouched, because the close waits on the
        // password result.
        assertFalse(activity.isFinishing());
        assertTrue(rule.server.payManager.voicePrintOpen);
    }

    /** A voice print that is not open closes the settings page. */
    @Test
    public void aClosedVoicePrintLeavesThePage() throws Exception {
        // voicePrintOpen is not set here, so the server reports the voice print closed and the
        // page ends itself.
        VoicePrintSettingsActivity activity = Robolectric.buildActivity(VoicePrintSettingsActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
