/*
 * Checks that the stack-info handler answers with the number of history entries in the page's
 * WebView; two pushed URLs give a length of 2.
 */
package com.meituan.banma.paotui.jshandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.JsHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetWebViewStackInfoHandlerTest {

    @Test
    public void pageLearnsHowManyPagesItsWebViewHolds() throws Exception {
        // WebManager.init registers it under this name.
        JsHandlerFactory.registerJsHandler("paotuib.getWebViewStackInfo", GetWebViewStackInfoHandler.class);
        BridgePage page = new BridgePage();
        shadowOf(page.webView).pushEntryToHistory("http://127.0.0.1/page.html");
        shadowOf(page.webView).pushEntryToHistory("http://127.0.0.1/second.html");
        // The call passes no argument object and reads the answer back under callback s.
        page.call("paotuib.getWebViewStackInfo", null, "s");
        assertEquals(2, page.answer("s").getInt("length"));
    }
}
