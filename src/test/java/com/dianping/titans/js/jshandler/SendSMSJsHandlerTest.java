/*
 * Drives the sendSMS bridge call through a BridgePage and checks the outcomes. With content, it
 * starts the SMS composer holding the recipients and text, and it answers the call with success.
 * Without content, it starts nothing.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dianping.titans.js.BridgePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendSMSJsHandlerTest {

    @Test
    public void opensTheSmsComposerWithRecipientsAndText() throws Exception {
        BridgePage page = new BridgePage();
        // The third argument, "s", is the key that page.answer reads the reply back by.
        page.call("sendSMS", new JSONObject().put("recipients", "10086").put("content", "hello"), "s");

        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:10086", intent.getDataString());
        assertEquals("hello", intent.getStringExtra("sms_body"));
    }

    @Test
    public void answersThePageOnceTheComposerOpens() throws Exception {
        BridgePage page = new BridgePage();
        page.call("sendSMS", new JSONObject().put("content", "hello"), "s");
        assertEquals("success", page.answer("s").getString("status"));
    }

    @Test
    public void sendsNothingWithoutContent() throws Exception {
        BridgePage page = new BridgePage();
        page.call("sendSMS", new JSONObject().put("recipients", "10086"), "s");
        // Recipients alone are not enough. A null next activity means the handler started no
        // composer.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
