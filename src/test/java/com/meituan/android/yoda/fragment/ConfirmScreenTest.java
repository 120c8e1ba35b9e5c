/*
 * Confirm screen tests on ConfirmScreenTestBase, covering four cases. "Choose other type" moves to
 * the next group's method. Back cancels and finishes the screen. An id the server does not know
 * reports ERR_UNKNOWN_REQUEST. Page data of type "9" reports error -1.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.YodaApi;

@RunWith(RobolectricTestRunner.class)
public class ConfirmScreenTest extends ConfirmScreenTestBase {
    @Test
    public void anotherWaySwitchesToTheNextGroupsMethod() throws Exception {
        // With two groups [[4],[40]], the click moves to the second group, shown as VoiceFragment.
        start("s1", "{\"type\":\"1\",\"typeList\":[[4],[40]],\"mobile\":\"13800138000\"}");
        click(R.id.yoda_sms_voice_choose_other_type);
        assertTrue(page() instanceof VoiceFragment);
    }

    @Test
    public void backCancelsTheVerification() throws Exception {
        start("s2", "{\"type\":\"1\",\"typeList\":[[4]]}");
        screen.onBackPressed();
        // Back must produce exactly one event, a cancel for s2.
        assertEquals("[cancel s2]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVerificationTheServerDoesNotKnowAnswersItsError() throws Exception {
        YodaConfirm.getInstance(caller, listener).startConfirm("nope");
        await(() -> !heard.isEmpty());
        assertEquals("error nope " + YodaApi.ERR_UNKNOWN_REQUEST, heard.get(0));
    }

    @Test
    public void aPageDataOfAnotherModeIsAnError() throws Exception {
        // The server opens m1 with page data whose type is "9", and startConfirm then reports
        // error -1 to the listener.
        yoda.open("m1", new org.json.JSONObject("{\"type\":\"9\"}"));
        YodaConfirm.getInstance(caller, listener).startConfirm("m1");
        await(() -> !heard.isEmpty());
        assertEquals("error m1 -1", heard.get(0));
    }
}
