/*
 * A single Robolectric test sends "pay.copyToClipboard" through a BridgePage with text "T100" and
 * callback id "cb1". It checks that the answer for "cb1" has status "success" and that the system
 * clipboard's first item holds the same text.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class CopyToClipboardManagerJsHandlerTest {

    @Test
    public void thePayPageCopiesTextOnceThePayLibraryIsSetUp() throws Exception {
        // A dynamic proxy answers every MTPayProvider method with null. Any method with a
        // primitive return type would therefore throw when its null is unboxed.
        MTPayProvider provider = (MTPayProvider) Proxy.newProxyInstance(MTPayProvider.class.getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> null);
        MTPayConfig.a(RuntimeEnvironment.getApplication(), provider);
        BridgePage page = new BridgePage();

        page.call("pay.copyToClipboard", new JSONObject().put("text", "T100"), "cb1");

        assertEquals("success", page.answer("cb1").getString("status"));
        // The clipboard is read through the page's own activity, the context the handler ran in.
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
