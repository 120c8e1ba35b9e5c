/*
 * Drives the toast bridge handler as a page would. Each test registers the handler class under its
 * key, calls it through a bridge page with a callback id, and then reads the shown toast from
 * Robolectric's shadow and the answer stored for that callback.
 */
package com.meituan.android.mrn.module.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MRNToastJsHandlerTest {

    @Test
    public void pageToastIsShownWhereAskedAndAnswered() throws Exception {
        JsHandlerFactory.registerJsHandler(MRNToastJsHandler.KEY, MRNToastJsHandler.class);
        BridgePage page = new BridgePage();

        page.call(MRNToastJsHandler.KEY, new JSONObject().put("showType", MRNToastJsHandler.WITH_GRAVITY)
                .put("data", new JSONObject().put("message", "Saved").put("gravity", "TOP")), "cb1");

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Asking for "TOP" gives top gravity combined with horizontal centering, so the expected
        // value is the bitwise OR of both flags and not Gravity.TOP alone.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
        assertEquals("success", page.answer("cb1").getString("status"));
    }

    @Test
    public void callWithoutShowTypeIsRefused() throws Exception {
        JsHandlerFactory.registerJsHandler(MRNToastJsHandler.KEY, MRNToastJsHandler.class);
        BridgePage page = new BridgePage();

        page.call(MRNToastJsHandler.KEY, new JSONObject().put("data", new JSONObject().put("message", "x")), "cb2");

        JSONObject answer = page.answer("cb2");
        assertEquals("fail", answer.getString("status"));
        // Reporting failure is not enough: the error text must name the missing showType field.
        assertTrue(answer.getString("errorMsg").contains("showType"));
    }
}
