/*
 * Tests the elder-mode carrier login fragment; each test attaches a fresh one to a Robolectric
 * activity through open, with the arguments it needs. The login button raises an agreement dialog,
 * and that dialog's positive button leaves the box ticked and completes the carrier login against
 * the test server. The other-login link navigates to the dynamic-account path and passes the
 * checkbox state along in its arguments.
 */
package com.meituan.passport.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.onekeylogin.jsbridge.OperatorLoginJsHandlerTest;
import com.sankuai.meituan.navigation.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mtscan.android.meituan.com.onekeylogin.R;

/** The elder-mode carrier login page: agreeing in its dialog logs in; the other logins keep the ticked box. */
@RunWith(RobolectricTestRunner.class)
public class ElderMobileOperatorFragmentTest extends CarrierLoginTest {

    @Before
    public void setUp() throws Exception {
        // Puts an existing account on the SIM's number, so the carrier login signs that account in
        // instead of creating a new one.
        passport.addAccount("xiaoming", "13800138000", "secret");
    }

    /**
     * commitNow attaches the fragment synchronously, so its view and fields such as loginBtn exist
     * when this returns.
     */
    ElderMobileOperatorFragment open(Bundle arguments) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElderMobileOperatorFragment page = new ElderMobileOperatorFragment();
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void agreeingInTheDialogLogsTheSimsAccountIn() throws Exception {
        // The server resolves cm-token to 13800138000 and AuthnHelper hands out the same token,
        // which ties the login to the account added in setUp.
        passport.carrierToken("cm-token", "13800138000");
        AuthnHelper.token = "cm-token";
        ElderMobileOperatorFragment page = open(new Bundle());
        page.loginBtn.performClick();
        // Runs queued main-thread work so the agreement dialog is already shown when it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        WarningDialog agreement = (WarningDialog) page.getChildFragmentManager().findFragmentByTag("agreement");
        ((AlertDialog) agreement.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OperatorLoginJsHandlerTest.awaitLogin(userCenter);
        assertTrue(page.agreeCheckBox.isChecked());
        assertEquals("xiaoming", userCenter.getUser().username);
    }

    @Test
    public void otherLoginsKeepTheTickedBox() {
        ElderMobileOperatorFragment page = open(new Arguments.Builder().checkboxChecked(true).build());
        assertTrue(page.agreeCheckBox.isChecked());
        page.getView().findViewById(R.id.passport_index_other_login_service).performClick();
        assertEquals(ElderLoginNavigateType.DynamicAccount.getPath(), Navigation.lastDestination);
        assertTrue(Navigation.lastArguments.getBoolean("checkboxChecked"));
    }
}
