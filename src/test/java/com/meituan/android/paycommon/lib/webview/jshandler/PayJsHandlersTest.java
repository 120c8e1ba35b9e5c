/*
 * Calls pay bridge methods by name through a BridgePage and checks both the answer under each
 * callback id and the effect on the page's activity. Those effects are the clipboard, started
 * activities, the contact picker and the activity result. Before each test a provider proxy is
 * installed in MTPayConfig. Results for started activities are fed back through the page's
 * container with the recorded request code.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** The pay pages' bridge methods, as a page in the web container calls them once the pay library is set up. */
@RunWith(RobolectricTestRunner.class)
public class PayJsHandlersTest {
    private BridgePage page;

    @Before
    public void setUp() {
        // The dynamic proxy answers every MTPayProvider method with null, so any method with a
        // primitive return type would throw NullPointerException on unboxing if called.
        MTPayProvider provider = (MTPayProvider) Proxy.newProxyInstance(MTPayProvider.class.getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> null);
        MTPayConfig.a(RuntimeEnvironment.getApplication(), provider);
        page = new BridgePage();
    }

    @Test
    public void thePayPageCopiesText() throws Exception {
        // Each call names a callback id, and page.answer reads the JSON answered under that id.
        page.call("pay.copyToClipboard", new JSONObject().put("text", "T100"), "cb1");

        assertEquals("success", page.answer("cb1").getString("status"));
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The phone's own wallet opens on a brand that has one; elsewhere the page is told it could not. */
    @Test
    public void thePhonesWalletOpensWhereTheBrandHasOne() throws Exception {
        // With brand HONOR the call succeeds and starts an activity whose component package is
        // checked.
        ShadowBuild.setBrand("HONOR");
        page.call("pay.openThirdPartyWallet", null, "cb1");
        assertEquals("success", page.answer("cb1").getString("status"));
        assertEquals("com.huawei.wallet", shadowOf(page.activity).getNextStartedActivity().getComponent().getPackageName());

        // Under the "robolectric" brand the answer carries errorCode -1 and no activity is
        // started.
        ShadowBuild.setBrand("robolectric");
        page.call("pay.openThirdPartyWallet", null, "cb2");
        assertEquals(-1, page.answer("cb2").getInt("errorCode"));
        assertEquals(null, shadowOf(page.activity).getNextStartedActivity());
    }

    /** The picked contact's number reaches the page with only its digits and '+'; backing out is a cancel. */
    @Test
    public void aPickedContactsNumberGoesBackToThePage() throws Exception {
        // The picker must be started for a result on the phone content uri.
        page.call("pay.pickContactPhoneNumber", null, "cb1");
        ShadowActivity.IntentForResult picker = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        // Feeding RESULT_CANCELED with no data back through the container answers with the
        // user-cancel error code.
        page.container.a(picker.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(PickContactPhoneNumberJsHandler.ERROR_CODE_USER_CANCEL, page.answer("cb1").getInt("errorCode"));

        page.call("pay.pickContactPhoneNumber", null, "cb2");
        // Row 7 of the phone table is served by an in-test cursor holding a spaced, dashed number
        // and a name.
        Uri row = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        List<String> columns = Arrays.asList("data1", "display_name");
        shadowOf(page.activity.getContentResolver()).setCursor(row, new BaseCursor() {
            private final String[] values = {"+86 138-0000-0000", "Li Si"};

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Column indexes follow the columns list, so "data1" maps to the number at 0 and
                // "display_name" to the name at 1.
                return columns.indexOf(column);
            }

            @Override
            public String getString(int index) {
                return values[index];
            }

            @Override
            public void close() {
            }
        });
        // The second pick uses its own request code, and the result data points at row 7.
        page.container.a(shadowOf(page.activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().setData(row));
        JSONObject answer = page.answer("cb2");
        // Spaces and dashes are dropped, so "+86 138-0000-0000" becomes "+8613800000000".
        assertEquals("+8613800000000", answer.getString("phoneNumber"));
        assertEquals("Li Si", answer.getString("name"));
    }

    /** The page's result goes back to the screen that opened the identity page. */
    @Test
    public void theIdentityPageHandsItsResultBack() throws Exception {
        // The result value 7 must come back under "result" in the activity's result intent with
        // RESULT_OK.
        page.call("pay.identityAuthenticationUnregister", new JSONObject().put("result", 7), "cb1");

        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        assertEquals(7, shadowOf(page.activity).getResultIntent().getIntExtra("result", 0));
    }
}
