/*
 * Runs voice check v1 for a mobile number. Declining the call prompt sends no code. Agreeing sends
 * one, recorded in sentCodes. A wrong code empties the field without a response. The sent code
 * produces exactly one response.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theCalledCodePassesOnceTheUserAgreesToTheCall() throws Exception {
        assertTrue(start("v1", "{\"type\":\"1\",\"typeList\":[[40]],\"mobile\":\"13800138000\"}") instanceof VoiceFragment);
        click(R.id.yoda_sms_voice_btn_send_code);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // "暂不方便" declines the call, so no code is sent.
        withText(dialog, "暂不方便").performClick();
        assertTrue(yoda.sentCodes.isEmpty());

        click(R.id.yoda_sms_voice_btn_send_code);
        withText(dialog, "方便接听").performClick();
        await(() -> yoda.sentCodes.containsKey("v1"));

        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(R.id.yoda_sms_voice_editText_code, "000000".equals(yoda.sentCodes.get("v1")) ? "111111" : "000000");
        click(R.id.yoda_sms_voice_btn_verify);
        await(() -> ((TextView) view(R.id.yoda_sms_voice_editText_code)).length() == 0);
        assertTrue(heard.isEmpty());

        type(R.id.yoda_sms_voice_editText_code, yoda.sentCodes.get("v1"));
        click(R.id.yoda_sms_voice_btn_verify);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response v1 "));
        // The wrong attempt added no response code; only the right one did.
        assertEquals(1, yoda.responseCodes.size());
    }
}
