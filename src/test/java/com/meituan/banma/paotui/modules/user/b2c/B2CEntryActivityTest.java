/*
 * Drives the merchant-to-passport binding end to end against a local API server. Each call to bind
 * signs a merchant in through the app prefs and the stored access token, opens the entry screen,
 * and logs one shared passport account in through the login screen that the entry starts. The
 * first bind leads to the switching screen. The second bind, for another merchant, ends in an
 * alert dialog carrying the server's refusal. Every entry controller built is kept in a list, so
 * the finally block can destroy them all before the SDK environment is reset and the server
 * stopped.
 */
package com.meituan.banma.paotui.modules.user.b2c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.mtui.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class B2CEntryActivityTest {

    /** The passport user binds to the merchant, which opens the switch; a second merchant is refused it (2326) in a dialog. */
    @Test
    public void aPassportUserBindsToOneMerchantOnly() throws Exception {
        // The server lives for this test only, and the finally block stops it whatever the asserts
        // do.
        ApiServer server = LocalApi.start();
        try {
            AccountApi accounts = AccountApi.register(server);
            LegworkApi legwork = LegworkApi.register(server, accounts);
            legwork.passport = PassportApi.register(server);
            // Both binds log in with this one passport account, so the second bind meets an
            // account already bound to the first merchant.
            legwork.passport.addAccount("zhangsan", "13900000002", "Zhang#2024");
            // Points the passport SDK at the local server; the finally block sets it back to
            // environment 1 with no URL.
            AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());

            // get() takes the activity out of the controller, while the controller itself stays in
            // entries for teardown.
            B2CEntryActivity first = bind(accounts, accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆")).get();
            // The login answer arrives asynchronously, so the test polls until the entry has
            // started something; peek leaves the intent in place for the read below.
            LocalApi.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
            assertEquals(SwitchingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

            // The returned controller is not kept here: the refusal shows as a dialog, which is
            // found through ShadowAlertDialog rather than through this entry.
            bind(accounts, accounts.addAccount("laoli", "laowang123", "13800000001", "老李烧烤"));
            LocalApi.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "该个人账号已绑定其他商家账号，请更换账号后重试"
                    .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        } finally {
            // The entries listen for passport logins while they live: closed, so none answers a later test's login.
            for (ActivityController<B2CEntryActivity> entry : entries) {
                entry.pause().stop().destroy();
            }
            AbsApiFactory.setEnvironment(1, null);
            server.stop();
        }
    }

    /**
     * Filled by bind and read only in the finally block; JUnit builds a new instance for each test
     * method, so the list starts empty in every test.
     */
    private final List<ActivityController<B2CEntryActivity>> entries = new ArrayList<>();

    /** The merchant signed in opens the entry and logs in to passport there. */
    private ActivityController<B2CEntryActivity> bind(AccountApi accounts, AccountApi.Account merchant) throws Exception {
        // Account type 1 with this user id, plus the merchant's signed-in token, is the merchant
        // state the entry screen starts from.
        AppPrefs.saveUserId(merchant.id);
        AppPrefs.saveAccountType(1);
        EPassportPersistUtil.setAccessToken(accounts.signIn(merchant));
        ActivityController<B2CEntryActivity> controller = Robolectric.buildActivity(B2CEntryActivity.class).setup();
        entries.add(controller);
        B2CEntryActivity entry = controller.get();
        entry.findViewById(R.id.passport_login_button).performClick();
        // The login screen is built from the intent that the button started, since Robolectric
        // does not launch started activities by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        JumpUtils.openFragment(login, "AccountLoginFragment");
        // Idling the main looper lets the fragment transaction run, so the form fields exist
        // before they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edit_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.edit_password)).setText("Zhang#2024");
        // Returns right after the click, and callers wait for the login result themselves.
        login.findViewById(R.id.login_button).performClick();
        return controller;
    }
}
