/*
 * Checks how VolleyNetError turns Volley error classes into a type number, a message and a code.
 * It reads the messages as resources through MTNetwork.application, which each test sets first.
 */
package com.sankuai.meituan.mtnetwork.response;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.sankuai.meituan.mtnetwork.MTNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyNetErrorTest {
    @Test
    public void errorTypesReadTheirMessagesThroughTheIdsThatTheirRNames() {
        // The message lookup needs an application context, and this static field supplies it.
        MTNetwork.application = RuntimeEnvironment.getApplication();

        VolleyNetError offline = new VolleyNetError(new NoConnectionError());
        // The two-argument constructor also keeps the trace id.
        VolleyNetError timeout = new VolleyNetError(new TimeoutError(), "trace-1");

        // No connection maps to type 3 and timeout to type 6, each with its own message text.
        assertEquals(3, offline.type);
        assertEquals("网络未连接", offline.msg);
        assertEquals(6, timeout.type);
        assertEquals("网络连接超时", timeout.msg);
        assertEquals("trace-1", timeout.traceId);
    }

    @Test
    public void anAuthFailureWithoutAResponseStillGivesAServerError() {
        MTNetwork.application = RuntimeEnvironment.getApplication();

        // An AuthFailureError built without a network response still yields type 2, and the code
        // stays 0.
        VolleyNetError error = new VolleyNetError(new AuthFailureError());

        assertEquals(2, error.type);
        assertEquals(0, error.code);
    }
}
