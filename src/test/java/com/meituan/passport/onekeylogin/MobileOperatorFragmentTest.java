/*
 * Tests the carrier one-key login fragment hosted in a bare FragmentActivity, using the passport
 * server and userCenter from CarrierLoginTest and the static AuthnHelper.token. A login needs both
 * agreement to the terms and a carrier token. Without agreement only the privacy tip shows and
 * nobody is logged in; without a token a failure dialog sends the user to another login route. The
 * operator hook from PassportPlugins decides which service tip and terms the page shows.
 */
package com.meituan.passport.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.mtui.login.LoginNavigateType;
import com.meituan.passport.onekeylogin.jsbridge.OperatorLoginJsHandlerTest;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.sankuai.meituan.navigation.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The carrier one-key login page: agree and log in with the SIM's token; without a token, other ways. */
@RunWith(RobolectricTestRunner.class)
public class MobileOperatorFragmentTest extends CarrierLoginTest {
    /**
     * Fragment under test, rebuilt in setUp for each test.
     */
    MobileOperatorFragment page;

    @Before
    public void setUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new MobileOperatorFragment();
        // commitNow runs the transaction synchronously, so the fragment's views and fields are
        // ready when setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void agreedLoginSignsUpTheSimsNewMobile() throws Exception {
        // The token maps to a number different from the masked one the page shows, so the username
        // checked at the end tells which one the login used.
        passport.carrierToken("cm-token", "13700137000");
        AuthnHelper.token = "cm-token";
        assertEquals("138****0000", page.phoneNumberText.getText().toString());

        // The first tap comes before agreeing, so only the privacy tips appear and the user stays
        // logged out.
        page.loginBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.privacyTipsView.getVisibility());
        assertFalse(userCenter.isLogin());

        // Tapping the terms text counts as agreement here, so the second tap goes through to the
        // token login.
        page.termAgreeText.performClick();
        page.loginBtn.performClick();
        // The token login is asynchronous, so this waits until userCenter reports it.
        OperatorLoginJsHandlerTest.awaitLogin(userCenter);
        // A username built from the token's number shows the server resolved the token rather than
        // the displayed number.
        assertEquals("user13700137000", userCenter.getUser().username);
    }

    @Test
    public void withoutACarrierTokenTheDialogLeadsToOtherLogins() throws Exception {
        // Agrees through the checkbox, and this test sets no AuthnHelper.token.
        page.agreeCheckBox.performClick();
        page.loginBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure dialog is a child fragment tagged "fail", and its AlertDialog holds the
        // message and the buttons.
        WarningDialog failure = (WarningDialog) page.getChildFragmentManager().findFragmentByTag("fail");
        AlertDialog alert = (AlertDialog) failure.getDialog();
        assertEquals("一键登录失败，请使用其他方式登录", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button should navigate to the dynamic-account login destination, recorded
        // in Navigation.lastDestination.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginNavigateType.DynamicAccount.navigationId(), Navigation.lastDestination);
    }

    @Test
    public void aTelecomSimGetsTelecomsServiceAndTerms() {
        // Keeps the current hook so the finally block can restore it and later tests see the
        // original operator.
        OperatorHook mobile = PassportPlugins.getInstance().getOperatorHook();
        PassportPlugins.getInstance().setOperatorHook(new OperatorHook() {
            @Override
            public String getAppId() {
                return "8138";
            }

            @Override
            public String getAppKey() {
                return "key";
            }

            @Override
            public String getOperatorType() {
                // Operator type the fragment reads; with this value the page must show the service
                // tip and terms asserted below.
                return "3";
            }
        });
        try {
            // Builds a new fragment after the hook swap, because the one from setUp was created
            // before it.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MobileOperatorFragment telecom = new MobileOperatorFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, telecom).commitNow();
            assertEquals("中国电信提供认证服务", telecom.serviceTip.getText().toString());
            assertEquals("登录即同意《用户协议》《隐私政策》和《天翼账号服务与隐私协议》", telecom.termAgreeText.getText().toString());
        } finally {
            PassportPlugins.getInstance().setOperatorHook(mobile);
        }
    }
}
