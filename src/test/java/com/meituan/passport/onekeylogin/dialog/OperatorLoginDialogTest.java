/*
 * Tests the carrier login dialog that a bridge page opens on a Robolectric activity with
 * meituan.showChinaOperatorLoginDialog. openDialog makes that call and finds the fragment by its
 * tag; failure finds the fail dialog that the fragment adds beside it. The tests cover a login
 * after ticking the checkbox, closing the dialog by a click on its view, and a refused token whose
 * retry logs in once the server knows that token.
 */
package com.meituan.passport.onekeylogin.dialog;

import static com.meituan.passport.BindPhoneActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.dianping.titans.js.BridgePage;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.onekeylogin.CarrierLoginTest;
import com.meituan.passport.onekeylogin.jsbridge.OperatorLoginJsHandlerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The carrier one-key login dialog that a page asks for: agree and log in with the SIM's token, cancel, refusals. */
@RunWith(RobolectricTestRunner.class)
public class OperatorLoginDialogTest extends CarrierLoginTest {
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        passport.addAccount("xiaoming", "13800138000", "secret");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The cid must be present, because the bridge handler refuses a call that lacks one.
     */
    OperatorLoginDialogFragment openDialog() throws Exception {
        new BridgePage(activity).call("meituan.showChinaOperatorLoginDialog", new JSONObject().put("cid", "c_page"), "d");
        shadowOf(Looper.getMainLooper()).idle();
        return (OperatorLoginDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment");
    }

    /**
     * Idles the main looper first, since the fail dialog is added from posted work; returns null
     * until that dialog appears.
     */
    WarningDialog failure() {
        shadowOf(Looper.getMainLooper()).idle();
        return (WarningDialog) activity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment.fail");
    }

    @Test
    public void agreedLoginLogsTheSimsAccountIn() throws Exception {
        passport.carrierToken("cm-token", "13800138000");
        AuthnHelper.token = "cm-token";
        OperatorLoginDialogFragment dialog = openDialog();
        // The masked 138****0000 from pre-login is split into its first three and last four
        // digits.
        assertEquals("138", dialog.preText.getText().toString());
        assertEquals("0000", dialog.lastText.getText().toString());

        dialog.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the checkbox unticked, the click does not log in.
        assertFalse(userCenter.isLogin());

        dialog.checkBox.performClick();
        dialog.loginButton.performClick();
        OperatorLoginJsHandlerTest.awaitLogin(userCenter);
        assertEquals("xiaoming", userCenter.getUser().username);
    }

    @Test
    public void cancelClosesTheDialog() throws Exception {
        OperatorLoginDialogFragment dialog = openDialog();
        // A click on the dialog's own view dismisses it and removes the fragment.
        dialog.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment"));
        assertFalse(userCenter.isLogin());
    }

    @Test
    public void refusedTokenOffersARetry() throws Exception {
        // The server has no mapping for this token, so the first login is refused.
        AuthnHelper.token = "stale";
        OperatorLoginDialogFragment dialog = openDialog();
        dialog.checkBox.performClick();
        dialog.loginButton.performClick();
        // Polls, because the refusal arrives asynchronously after the login request.
        await(() -> failure() != null);
        WarningDialog retry = failure();
        AlertDialog alert = (AlertDialog) retry.getDialog();
        assertEquals("一键登录失败，请重试", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Mapping the stale token now lets the retry, still using that token, succeed and sign up
        // a user named after 13900139000.
        passport.carrierToken("stale", "13900139000");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OperatorLoginJsHandlerTest.awaitLogin(userCenter);
        assertEquals("user13900139000", userCenter.getUser().username);
    }
}
