/*
 * Covers the personal-to-merchant upgrade screen in three cases. With the upgrade flag true, the
 * screen starts the merchant login at once. With the flag false, it shows the user-info step,
 * whose confirm button rejects a name that holds a digit. When the login step is swapped into the
 * same container, it sets the toolbar title, hides next and, on the finish event, shows a dialog
 * about an account bound to another user. The last test runs the real flow against a local server:
 * a signed-in personal account, the entry's enterprise-login button, the merchant login form, and
 * the link saved as the related user id.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.meituan.banma.paotui.Phone;
import com.meituan.banma.paotui.PhoneLauncher;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.LoginInitTask;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class C2BActivityTest {

    @Test
    public void anUpgradeOpensTheMerchantLoginAndASignUpTheUserInfoStepThatChecksTheName() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        // true with type 4 takes the upgrade path, which starts the merchant login rather than
        // showing a step.
        C2BActivity screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), true, 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EPassportLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // false with type 3 hosts the steps, and the first step in fragment_container is the
        // user-info form.
        screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), false, 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        C2BUserInfoFragment step = (C2BUserInfoFragment) screen.getSupportFragmentManager().findFragmentById(com.sankuai.titans.R.id.fragment_container);
        // A name that mixes a character with a digit; the toast checked below is the rule refusing
        // digits in the name.
        step.binding.nameEdit.setText("张3");
        step.binding.confirmButton.performClick();
        assertEquals("姓名不能包含数字", ShadowToast.getTextOfLatestToast());
    }

    /** The merchant-login step as its screen hosts it: titled, without "next", and telling of an account bound elsewhere. */
    @Test
    public void theLoginStepTellsOfAMerchantAccountBoundToAnotherUser() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        C2BActivity screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), false, 3)).setup().get();
        // commitNow puts the login step in place at once, replacing the first step, so after the
        // idle the toolbar and next button reflect the new step.
        screen.getSupportFragmentManager().beginTransaction().replace(com.sankuai.titans.R.id.fragment_container, new C2BLoginFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("示例商户登录", screen.toolbarTitle.getText().toString());
        assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
        // Fires the finish event; the dialog it leads to only appears once the looper below has
        // run.
        screen.viewModel.finishEvent.clearValue();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("已经绑定了其他个人账号"));
    }

    /** A signed-in personal account upgrades with an existing merchant account, whose login links the two (account/validateBind). */
    @Test
    public void anUpgradeLinksThePersonalAccountToTheMerchantThatLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = LocalApi.start();
        AccountApi accounts = AccountApi.register(server);
        LegworkApi legwork = LegworkApi.register(server, accounts);
        legwork.passport = PassportApi.register(server);
        AccountApi.Account merchant = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        // The default role is read before any prefs change and handed back to noOp in the finally
        // block.
        int role = AppPrefs.getDefaultRole();
        try {
            User personal = new User();
            personal.id = legwork.passport.addAccount("xiaoming", "13800138000", "Xiaoming#2024");
            personal.token = legwork.passport.signIn("xiaoming");
            // Handing UserCenter a user with the passport id and a fresh token is what makes the
            // personal account signed in.
            UserCenter.getInstance(app).setUser(personal);
            AppPrefs.saveUserId(personal.id);
            // Type 2 marks the personal account as the app's current one, where the merchant tests
            // use type 1.
            AppPrefs.saveAccountType(2);
            AppPrefs.noOp(1);
            new LoginInitTask().init(app);
            // The login SDKs are pointed at the local server after login init, so the merchant
            // login below reaches that server.
            PhoneLauncher.pointLoginSdks(server.baseUrl());
            // 已有企业账号，去登录 on the entry opens the upgrade, which opens the merchant login.
            Phone phone = new Phone();
            phone.open(C2BEntryActivity.createIntent(app)).findViewById(com.meituan.banma.errand.R.id.login_for_enterprise).performClick();
            // phone.settled() is polled because the login screen appears only after the entry and
            // the upgrade screen have each started.
            LocalApi.waitFor(() -> phone.settled() instanceof EPassportLoginActivity);
            Activity login = phone.top();
            ((EPassportFormEditText) login.findViewById(R.id.pfet_input_account)).setText("laowang");
            ((EPassportFormEditText) login.findViewById(R.id.pfet_input_password)).setText("laowang123");
            ((PrivacyView) login.findViewById(R.id.privacy_view)).checkBox.performClick();
            login.findViewById(R.id.account_login_btn).performClick();
            // Settling back on the upgrade screen means the login returned; the toast and the
            // related id then show the link.
            LocalApi.waitFor(() -> phone.settled() instanceof C2BActivity);
            assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
            // The related user id is stored as the string form of the merchant's numeric id.
            assertEquals(String.valueOf(merchant.id), AppPrefs.getRelatedUserId());
        } finally {
            // Undoes the sign-ins and the role change made above before the server stops, so later
            // tests in the process do not start signed in.
            UserCenter.getInstance(app).logout();
            EPassportPersistUtil.setAccessToken("");
            AppPrefs.noOp(role);
            server.stop();
        }
    }
}
