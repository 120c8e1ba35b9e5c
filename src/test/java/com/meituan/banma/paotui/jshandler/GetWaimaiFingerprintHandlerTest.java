/*
 * Checks the bridge handler that answers paotuib.getWaimaiFingerprint after WebManager.init has
 * set up the bridge. With no encrypted fingerprint in AppInfo, the page gets no answer. Once one
 * is set, the answer's waimaiFingerprint field carries it unchanged.
 */
package com.meituan.banma.paotui.jshandler;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.web.WebManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetWaimaiFingerprintHandlerTest {

    @Test
    public void pageGetsTheEncryptedFingerprintOnceTheAppHasOne() throws Exception {
        WebManager.getInstance().init(RuntimeEnvironment.getApplication());
        BridgePage page = new BridgePage();
        AppInfo.encryptPrintInfo = null;
        page.call("paotuib.getWaimaiFingerprint", new JSONObject(), "none");
        // A null answer for the none callback means the handler replied nothing while the
        // fingerprint was missing.
        assertEquals(null, page.answer("none"));
        AppInfo.encryptPrintInfo = "fp-cipher";
        page.call("paotuib.getWaimaiFingerprint", new JSONObject(), "f");
        assertEquals("fp-cipher", page.answer("f").getString("waimaiFingerprint"));
    }
}
