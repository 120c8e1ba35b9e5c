/*
 * Exercises the pay.openMailLogin bridge call from a pay web dialog. The call must start the
 * mail-login screen for a result, and that screen watches its web view for the monitored url. The
 * @Before step opens both screens and finishes the login page, so each test starts with the mail
 * screen still open. Each test then either reaches the monitored page or backs out, and handBack
 * passes the mail screen's result to the pay screen so the bridge callback can be read.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.webview.WebViewDialogActivity;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MonitorUrlWebActivity;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MonitorUrlWebFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpenMailLoginJSHandlerTest {
    /**
     * Both urls share a host and prefix, and only HOME is passed as the monitored url.
     */
    private static final String LOGIN = "http://127.0.0.1/mail/login";
    private static final String HOME = "http://127.0.0.1/mail/home";

    private WebViewDialogActivity payScreen;
    private BridgePage page;
    private ShadowActivity.IntentForResult request;
    private MonitorUrlWebActivity mailScreen;
    private WebView mailWeb;

    /** A pay page asks for the mail login, which opens its screen on the login page. */
    @Before
    public void openMailLogin() throws Exception {
        MTPayConfig.a(RuntimeEnvironment.getApplication(), null);
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), WebViewDialogActivity.class).putExtra("url", "http://127.0.0.1/pay/bills");
        payScreen = Robolectric.buildActivity(WebViewDialogActivity.class, pay).setup().get();
        // The bridge page is built on the hosted fragment's knbWebCompat field, read by
        // reflection.
        page = new BridgePage(payScreen, ReflectionHelpers.getField(payScreen.getSupportFragmentManager().findFragmentById(R.id.content), "knbWebCompat"));
        page.call("pay.openMailLogin", new JSONObject().put("url", LOGIN).put("monitorUrl", HOME), "cb1");
        request = shadowOf(payScreen).getNextStartedActivityForResult();
        // handBack reuses the recorded intent, which Robolectric matches back to this request code
        // 402.
        assertEquals(402, request.requestCode);
        mailScreen = Robolectric.buildActivity(MonitorUrlWebActivity.class, request.intent).setup().get();
        mailWeb = ((MonitorUrlWebFragment) mailScreen.getSupportFragmentManager().findFragmentById(android.R.id.content)).getWebCompat().getWebView();
        // The mail web view must load the login url first and show a progress dialog while it
        // loads.
        assertEquals(LOGIN, shadowOf(mailWeb).getLastLoadedUrl());
        assertTrue(mailScreen.getMtProgressDialog().isShowing());
        // Finishing the login page itself must not close the screen, since it is not the monitored
        // url.
        finishPage(LOGIN);
        assertFalse(mailScreen.isFinishing());
    }

    private void finishPage(String url) {
        // Calls the web view client's onPageFinished directly, as if the given url had just
        // loaded.
        shadowOf(mailWeb).getWebViewClient().onPageFinished(mailWeb, url);
    }

    private void handBack() {
        shadowOf(payScreen).receiveResult(request.intent, shadowOf(mailScreen).getResultCode(), shadowOf(mailScreen).getResultIntent());
    }

    @Test
    public void reachingTheMonitoredPageHandsItsUrlAndCookiesToThePage() throws Exception {
        // The cookie is set on HOME before the page finishes, so the screen can read it back for
        // that url.
        CookieManager.getInstance().setCookie(HOME, "sid=m42");
        // A url with an added query still counts as the monitored page, and its full text
        // including the query is what reaches the callback.
        finishPage(HOME + "?from=login");

        assertTrue(mailScreen.isFinishing());
        handBack();
        JSONObject answer = page.answer("cb1");
        assertEquals("success", answer.getString("status"));
        assertEquals(HOME + "?from=login", answer.getString("url"));
        assertEquals("sid=m42", answer.getString("cookie"));
    }

    @Test
    public void leavingTheLoginBeforeItsEndAnswersNothing() throws Exception {
        // Backing out gives RESULT_CANCELED, and the callback then receives no answer at all.
        mailScreen.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(mailScreen).getResultCode());
        handBack();
        assertNull(page.answer("cb1"));
    }
}
