/*
 * Exercises several bridge methods through BridgePage, reading each answer back by the callback id
 * passed to call. Store, retrieve and remove share the page's storage under the key "city", so
 * their order matters: the last retrieve sees the removal. Other cases cover titansTestGreet
 * echoing its arguments, fail answers for an unknown method and for missing arguments, and
 * setBouncesEnabled switching the web view's overscroll mode.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.BridgePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageJsHandlerTest {

    @Test
    public void pageStoresRetrievesAndRemovesAValue() throws Exception {
        BridgePage page = new BridgePage();
        page.call("store", new JSONObject().put("key", "city").put("value", "Beijing"), "1");
        assertEquals("success", page.answer("1").getString("status"));

        page.call("retrieve", new JSONObject().put("key", "city"), "2");
        JSONObject retrieved = page.answer("2");
        assertEquals("success", retrieved.getString("status"));
        assertEquals("Beijing", retrieved.getString("value"));

        page.call("remove", new JSONObject().put("key", "city"), "3");
        page.call("retrieve", new JSONObject().put("key", "city"), "4");
        // After the remove, retrieve still answers, but isNull is true, so its value is JSON null
        // or absent.
        assertTrue(page.answer("4").isNull("value"));
    }

    @Test
    public void greetEchoesItsArgumentsAndFailsWithoutThem() throws Exception {
        BridgePage page = new BridgePage();
        page.call("titansTestGreet", new JSONObject().put("name", "Li").put("age", 30), "g");
        JSONObject greeting = page.answer("g");
        assertEquals("Li", greeting.getString("name"));
        assertEquals(30, greeting.getInt("age"));

        // A null argument object is answered with a fail status and the message "nothing returned"
        // rather than surfacing as an exception in the test.
        page.call("titansTestGreet", null, "e");
        JSONObject error = page.answer("e");
        assertEquals("fail", error.getString("status"));
        assertEquals("nothing returned", error.getString("errorMsg"));
    }

    @Test
    public void unknownMethodAndThrowingHandlerAreAnsweredAsFailed() throws Exception {
        BridgePage page = new BridgePage();
        page.call("noSuchMethod", new JSONObject(), "u");
        assertEquals("fail", page.answer("u").getString("status"));

        // store without any arguments is answered with a fail status too, just like the unknown
        // method.
        page.call("store", null, "s");
        assertEquals("fail", page.answer("s").getString("status"));
    }

    @Test
    public void setBouncesEnabledTurnsOverscrollOnOnlyForOne() throws Exception {
        BridgePage page = new BridgePage();
        // Both calls reuse callback id "b" because only the web view's overscroll mode is checked:
        // 0 gives OVER_SCROLL_NEVER and 1 gives OVER_SCROLL_ALWAYS.
        page.call("setBouncesEnabled", new JSONObject().put("enabled", 0), "b");
        assertEquals(android.view.View.OVER_SCROLL_NEVER, page.webView.getOverScrollMode());
        page.call("setBouncesEnabled", new JSONObject().put("enabled", 1), "b");
        assertEquals(android.view.View.OVER_SCROLL_ALWAYS, page.webView.getOverScrollMode());
    }
}
