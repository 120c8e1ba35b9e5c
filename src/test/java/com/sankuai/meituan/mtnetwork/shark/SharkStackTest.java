/*
 * Checks that SharkStack.setConnectionParametersForRequest carries a Volley PUT that has a body
 * over to the nvnetwork request builder as a PUT.
 */
package com.sankuai.meituan.mtnetwork.shark;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharkStackTest {
    @Test
    public void aPutWithABodyIsSentAsAPut() throws Exception {
        // The anonymous subclass overrides getBody so the request carries a body; the listeners
        // are null because no response is ever delivered.
        StringRequest put = new StringRequest(Request.Method.PUT, "http://127.0.0.1/order/1", null, null) {
            @Override
            public byte[] getBody() {
                return "state=done".getBytes();
            }
        };
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder().url(put.getUrl());

        // The builder already holds the URL, so this call only has to set the method and body from
        // the Volley request.
        SharkStack.setConnectionParametersForRequest(builder, put);

        assertEquals("PUT", builder.build().method());
    }
}
