/*
 * Checks that the page's "share" arguments reach the performer passed to BridgeManager.init and
 * that the performer's success callback becomes the page's answer. The anonymous performer stores
 * what it is handed in a one-element array, because the inner class can write into that final
 * array but cannot reassign a local variable. tearDown clears the static performer so later tests
 * start without it.
 */
package com.dianping.titansadapter.js;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.apimodel.ShareTitans;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareJsHandlerTest {

    @After
    public void tearDown() {
        BridgeManager.init(null);
    }

    @Test
    public void shareHandsThePagesArgumentsToThePerformerAndAnswersItsResult() throws Exception {
        final ShareTitans[] shared = new ShareTitans[1];
        BridgeManager.init(new AbstractJSBPerformer() {
            @Override
            public void share(ShareTitans titans, IJSHandlerDelegate<TTShare> delegate) {
                shared[0] = titans;
                // Calling successCallback is what produces the "success" answer read below.
                // Without it the page would get no answer under "s".
                delegate.successCallback(new TTShare());
            }
        });
        BridgePage page = new BridgePage();

        page.call("share", new JSONObject().put("title", "Order 7").put("url", "http://127.0.0.1/o/7"), "s");

        assertEquals("Order 7", shared[0].f);
        assertEquals("http://127.0.0.1/o/7", shared[0].c);
        assertEquals("success", page.answer("s").getString("status"));
    }
}
