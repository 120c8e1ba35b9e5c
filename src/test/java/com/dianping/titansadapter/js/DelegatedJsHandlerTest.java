/*
 * Checks how bridge methods reach the app through the performer passed to BridgeManager.init, a
 * static setting that tearDown resets to null. AppPerformer records what it was handed and answers
 * through the delegate: logout succeeds with result "bye", and playVoice fails with errorCode -5.
 * The tests compare those records with the page's answers. They also cover calls with no
 * performer, a method the performer does not override, getUA, and the performer that WebManager
 * supplies.
 */
package com.dianping.titansadapter.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.apimodel.PlayVoiceTitans;
import com.meituan.banma.paotui.web.WebManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegatedJsHandlerTest {

    /** The app's side of the bridge, as the app hands it in through BridgeManager.init. */
    static class AppPerformer extends AbstractJSBPerformer {
        boolean loggedOut;
        String playedLocalId;

        @Override
        public void logout(IJSHandlerDelegate<TTResult> delegate) {
            loggedOut = true;
            TTResult result = new TTResult();
            result.result = "bye";
            // The delegate call produces the page's answer, and the result field appears as
            // "result" in its JSON.
            delegate.successCallback(result);
        }

        @Override
        public void playVoice(PlayVoiceTitans titans, IJSHandlerDelegate<TTResult> delegate) {
            playedLocalId = titans.localId;
            TTResult result = new TTResult();
            result.errorCode = -5;
            result.errorMsg = "no such voice";
            // failCallback carries errorCode and errorMsg into an answer with status "fail".
            delegate.failCallback(result);
        }
    }

    @After
    public void tearDown() {
        BridgeManager.init(null);
    }

    @Test
    public void logoutClearsCookiesAndAnswersWithThePerformersResult() throws Exception {
        AppPerformer performer = new AppPerformer();
        BridgeManager.init(performer);
        BridgePage page = new BridgePage();
        // A cookie is set first, so hasCookies being false afterwards shows that logout cleared
        // it.
        CookieManager.getInstance().setCookie("http://127.0.0.1", "token=abc");

        page.call("logout", new JSONObject(), "l");

        assertTrue(performer.loggedOut);
        assertFalse(CookieManager.getInstance().hasCookies());
        JSONObject answer = page.answer("l");
        assertEquals("success", answer.getString("status"));
        assertEquals("bye", answer.getString("result"));
    }

    @Test
    public void playVoiceHandsTheParsedLocalIdAndAnswersTheFailure() throws Exception {
        AppPerformer performer = new AppPerformer();
        BridgeManager.init(performer);
        BridgePage page = new BridgePage();

        page.call("playVoice", new JSONObject().put("localId", "v-1"), "p");

        assertEquals("v-1", performer.playedLocalId);
        JSONObject answer = page.answer("p");
        assertEquals("fail", answer.getString("status"));
        assertEquals(-5, answer.getInt("errorCode"));
        assertEquals("no such voice", answer.getString("errorMsg"));
    }

    @Test
    public void withoutAPerformerTheCallsFailAndAMethodTheAppLeavesOutFailsToo() throws Exception {
        BridgePage page = new BridgePage();
        // With no performer set, pay is answered with fail.
        page.call("pay", new JSONObject(), "n");
        assertEquals("fail", page.answer("n").getString("status"));

        BridgeManager.init(new AppPerformer());
        // AppPerformer does not override bind, so it fails even though a performer is now set.
        page.call("bind", new JSONObject(), "b");
        assertEquals("fail", page.answer("b").getString("status"));
    }

    @Test
    public void getUAAnswersTheUserAgentOfThePage() throws Exception {
        BridgePage page = new BridgePage();
        // getUA takes no arguments and answers with the web view's user agent string under "ua".
        page.call("getUA", null, "u");
        assertEquals(page.webView.getSettings().getUserAgentString(), page.answer("u").getString("ua"));
    }

    @Test
    public void theAppsPerformerLeavesUploadPhotoUnansweredAndFailsDownloadImage() throws Exception {
        // WebManager has to be initialised before its performer is fetched and handed to
        // BridgeManager.
        WebManager.getInstance().init(RuntimeEnvironment.getApplication());
        BridgeManager.init(WebManager.getInstance().getJsbPerformer());
        BridgePage page = new BridgePage();
        // localIds is a JSON array passed as a string. This performer gives no answer, so the
        // lookup returns null.
        page.call("uploadPhoto", new JSONObject().put("localIds", "[\"l-1\"]"), "u");
        assertNull(page.answer("u"));
        page.call("downloadImage", new JSONObject().put("imageUrl", "http://127.0.0.1/a.png"), "d");
        assertEquals("fail", page.answer("d").getString("status"));
    }
}
