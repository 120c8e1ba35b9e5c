/*
 * Tests the outer carrier login fragment, which is attached fresh to a Robolectric activity after
 * PassportConfigManager is initialized. Clicking login raises an agreement dialog. Its positive
 * button logs in through the carrier token and leaves passport_operator_checkbox true in the
 * homepage_passport CIP storage. The passport_chinamobile_service view opens the other-logins
 * list, and the list item tagged with the dynamic-account type navigates to that login.
 */
package com.meituan.passport.onekeylogin.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.paotui.login.PassportConfigManager;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.login.OuterLoginNavigateType;
import com.meituan.passport.onekeylogin.CarrierLoginTest;
import com.meituan.passport.onekeylogin.jsbridge.OperatorLoginJsHandlerTest;
import com.sankuai.meituan.navigation.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtscan.android.meituan.com.onekeylogin.R;

/** The outer carrier login page: agreeing in its dialog keeps the agreement and logs in; the other logins' list. */
@RunWith(RobolectricTestRunner.class)
public class OuterMobileOperatorFragmentTest extends CarrierLoginTest {
    OuterMobileOperatorFragment page;

    @Before
    public void setUp() throws Exception {
        PassportConfigManager.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new OuterMobileOperatorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void agreeingInTheDialogKeepsTheAgreementAndLogsIn() throws Exception {
        // No account holds 13600136000, so the login signs up a new user named after it.
        passport.carrierToken("cm-token", "13600136000");
        AuthnHelper.token = "cm-token";
        page.getView().findViewById(R.id.login).performClick();
        // Idles the main looper so the agreement dialog is in the child fragment manager before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        WarningDialog agreement = (WarningDialog) page.getChildFragmentManager().findFragmentByTag("agreement");
        ((AlertDialog) agreement.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OperatorLoginJsHandlerTest.awaitLogin(userCenter);
        assertEquals("user13600136000", userCenter.getUser().username);
        // Reads the stored agreement back; because the default is false, this passes only if the
        // login flow wrote true.
        assertTrue(CIPStorageCenter.instance(page.getContext(), "homepage_passport", 2)
                .getBoolean("passport_operator_checkbox", false));
    }

    @Test
    public void otherLoginsListOpensTheCodeLogin() {
        page.getView().findViewById(R.id.passport_chinamobile_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The other-logins dialog is added under the empty tag.
        OuterOtherLoginDialogFragment others = (OuterOtherLoginDialogFragment) page.getChildFragmentManager().findFragmentByTag("");
        // List items are tagged with their navigate type, so findViewWithTag finds the
        // dynamic-account item.
        View codeLogin = ((ViewGroup) others.getView()).findViewWithTag(OuterLoginNavigateType.OuterDynamicAccount.getType());
        codeLogin.performClick();
        assertEquals(OuterLoginNavigateType.OuterDynamicAccount.getDestination(), Navigation.lastDestination);
    }
}
