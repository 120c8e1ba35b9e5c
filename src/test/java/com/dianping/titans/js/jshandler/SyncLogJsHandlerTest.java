/*
 * Calls the page's "syncLog" bridge method with three date arguments. The pattern "yyyyMMdd" is
 * answered with success, a missing date with errorCode 520, and the pattern "qq" with errorCode
 * 500. Each call uses its own callback id so the answers stay separate.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.BridgePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncLogJsHandlerTest {

    @Test
    public void uploadsTodaysLogAndRejectsAMissingOrBadDatePattern() throws Exception {
        BridgePage page = new BridgePage();
        page.call("syncLog", new JSONObject().put("date", "yyyyMMdd"), "ok");
        assertEquals("success", page.answer("ok").getString("status"));

        page.call("syncLog", new JSONObject(), "none");
        assertEquals(520, page.answer("none").getInt("errorCode"));

        page.call("syncLog", new JSONObject().put("date", "qq"), "bad");
        assertEquals(500, page.answer("bad").getInt("errorCode"));
    }
}
