/*
 * Two checks of the SMS page. With a stored mobile number, a wrong code is refused and the sent
 * code is answered with a response code the server issued, after which the screen finishes.
 * Without one, the send button stays disabled for a seven-digit number and works for an
 * eleven-digit one.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theSentCodePassesAndAWrongOneIsRefused() throws Exception {
        // typeList holds two entries, and the page shown first is the SMS one.
        assertTrue(start("r1", "{\"type\":\"1\",\"typeList\":[[4],[40]],\"mobile\":\"13800138000\",\"mobileInterCode\":\"86\"}")
                instanceof SmsFragment);
        click(R.id.yoda_sms_voice_btn_send_code);
        await(() -> yoda.sentCodes.containsKey("r1"));

        type(R.id.yoda_sms_voice_editText_code, "wrong1");
        click(R.id.yoda_sms_voice_btn_verify);
        // An emptied code field marks the refused attempt as handled.
        await(() -> ((TextView) view(R.id.yoda_sms_voice_editText_code)).length() == 0);
        assertTrue(heard.isEmpty());

        type(R.id.yoda_sms_voice_editText_code, yoda.sentCodes.get("r1"));
        click(R.id.yoda_sms_voice_btn_verify);
        await(() -> !heard.isEmpty());
        String answer = heard.get(0);
        assertTrue(answer, answer.startsWith("response r1 "));
        // The response code the listener heard must be one the server handed out.
        assertTrue(yoda.responseCodes.contains(answer.substring("response r1 ".length())));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTypedNumberMustBeValidBeforeACodeIsSent() throws Exception {
        start("r2", "{\"type\":\"1\",\"typeList\":[[4]],\"mobileInterCode\":\"86\"}");
        // Seven digits leave the send button disabled; the eleven-digit number below enables it.
        type(R.id.yoda_sms_voice_editText_phone, "1380013");
        assertEquals(false, view(R.id.yoda_sms_voice_btn_send_code).isEnabled());
        type(R.id.yoda_sms_voice_editText_phone, "13800138000");
        click(R.id.yoda_sms_voice_btn_send_code);
        await(() -> yoda.sentCodes.containsKey("r2"));
    }
}
