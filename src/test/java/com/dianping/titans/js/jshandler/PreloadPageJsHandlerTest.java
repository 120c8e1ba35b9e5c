package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.preload.PreloadWebViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadPageJsHandlerTest {

    @Test
    public void preloadsTheNamedPage() throws Exception {
        BridgePage page = new BridgePage();
        page.call("preloadPage", new JSONObject().put("level", 2).put("minLevel", "1").put("name", "orders")
                .put("query", new JSONObject().put("tab", "all")), "p");

        assertEquals("success", page.answer("p").getString("status"));
        assertTrue(PreloadWebViewManager.a(page.activity, "orders", "http://127.0.0.1/orders.html"));
    }

    @Test
    public void checksLevelsAndNameBeforePreloading() throws Exception {
        BridgePage page = new BridgePage();
        // Every call reuses callback id p, and answer reads the last evaluated script, so each
        // assertion sees the reply to the call just made.
        page.call("preloadPage", new JSONObject().put("level", "high").put("minLevel", 1).put("name", "a"), "p");
        assertEquals("level error", page.answer("p").getString("errorMsg"));
        page.call("preloadPage", new JSONObject().put("level", 2).put("name", "a"), "p");
        assertEquals("no minLevel", page.answer("p").getString("errorMsg"));
        page.call("preloadPage", new JSONObject().put("level", 2).put("minLevel", 1), "p");
        assertEquals("no name", page.answer("p").getString("errorMsg"));
        // Level 1 below minLevel 3 answers fail, and nothing is found for b.
        page.call("preloadPage", new JSONObject().put("level", 1).put("minLevel", 3).put("name", "b"), "p");
        assertEquals("fail", page.answer("p").getString("status"));
        assertFalse(PreloadWebViewManager.a(page.activity, "b", "http://127.0.0.1/b.html"));
    }
}
