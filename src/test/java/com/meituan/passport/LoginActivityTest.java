/*
 * Exercises the login screen end to end against a local API server holding one account. The flows
 * covered are password login, a wrong password, login by texted code, and the code-login offer
 * after repeated wrong passwords. They also cover sign-up from the menu, cancelling with back,
 * country picking, the other-login list, and an account offered by another app's service. setUp
 * collects the user center's login events into a list, and await waits until that list grows or a
 * toast appears. Each flow waits for network answers by sleeping and idling the main looper, then
 * asserts on login state, the finishing activity or toasts.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.banma.paotui.login.PassportConfigManager;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.country.NewSelectCountryCodeActivity;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment;
import com.meituan.passport.mtui.JumpUtils;
import com.meituan.passport.mtui.OtherLoginFragment;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.UUIDHook;
import com.meituan.passport.sso.IRemoteSSOService;
import com.meituan.passport.sso.SSODialogFragment;
import com.meituan.passport.sso.SSOInfo;
import com.meituan.passport.view.PassportButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    ApiServer server;
    PassportApi passport;
    UserCenter userCenter;
    /**
     * JUnit makes a new test instance per test method, so this list only ever holds the current
     * test's events.
     */
    final List<UserCenter.LoginEventType> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        // Subscribing before any activity exists means even the cancel from the first page is
        // caught.
        userCenter.loginEventObservable().subscribe(e -> events.add(e.type));
    }

    @After
    public void tearDown() {
        PassportPlugins.getInstance().a((UUIDHook) null); // set with the app's hooks (PassportConfigManager.init)
        // Logging out and dropping the server's base URL keep one test's state from reaching the
        // next.
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /** Opens the login screen as the app does. */
    LoginActivity open() {
        PassportUIConfig.E().d("Sign in");
        // The screen is started through the user center as the app does. Robolectric only records
        // the started intent, so it is taken back here and used to build the activity.
        userCenter.startLoginActivity(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertEquals("Sign in", activity.getTitle().toString());
        return activity;
    }

    /** Waits for the server's answer: a login event or a message. */
    void await(int events) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; this.events.size() == events && ShadowToast.shownToastCount() == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in on the password page, opened from the first page as its "account login" does. */
    LoginActivity login(String account, String password) throws InterruptedException {
        LoginActivity activity = open();
        // Switches to the password page by its fragment name, and idles the looper so the
        // transaction runs and its views exist.
        JumpUtils.openFragment(activity, "AccountLoginFragment");
        shadowOf(Looper.getMainLooper()).idle();
        PassportButton login = activity.findViewById(R.id.login_button);
        ((EditText) activity.findViewById(R.id.edit_account)).setText(account);
        // The login button stays disabled until both fields have text, so enabling must follow the
        // password field.
        assertFalse("no password yet", login.isEnabled());
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        assertTrue(login.isEnabled());
        int before = events.size();
        // Earlier toasts are cleared so await stops only on one caused by this click.
        ShadowToast.reset();
        login.performClick();
        await(before);
        return activity;
    }

    @Test
    public void passwordLoginKeepsTheUserAndClosesWithOk() throws Exception {
        // The mobile number works as the account; the username checked below comes from the
        // server's record.
        LoginActivity activity = login("13800138000", "secret-1");
        assertTrue(userCenter.isLogin());
        assertEquals("xiaoming", userCenter.getUser().username);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity activity = login("xiaoming", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(userCenter.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mobileLoginWithTheTextedCode() throws Exception {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText("13800138000");
        // Next asks the server for a code to this number; the loop waits until the server has
        // recorded it.
        activity.findViewById(R.id.passport_mobile_next).performClick();
        for (long end = System.currentTimeMillis() + 10000; passport.lastCode("13800138000") == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The code input is the first child of the verify layout. Typing the full code is enough
        // to log in, with no button press.
        EditText code = (EditText) ((ViewGroup) activity.findViewById(R.id.verify_layout)).getChildAt(0);
        int before = events.size();
        code.setText(passport.lastCode("13800138000"));
        await(before);
        assertTrue(userCenter.isLogin());
        assertEquals("13800138000", userCenter.getUser().mobile);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterThreeWrongPasswordsTheCodeLoginIsOffered() throws Exception {
        // One wrong attempt has already been made inside login; the loop adds three more.
        LoginActivity activity = login("xiaoming", "wrong");
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            activity.findViewById(R.id.login_button).performClick();
            // Each press waits for either a toast or the fragment tagged tips, with toasts reset
            // first so an earlier one does not end the wait.
            for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0
                    && activity.getSupportFragmentManager().findFragmentByTag("tips") == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The offer must be the LoginPasswordRetrieve2 dialog. Its positive button must lead to
        // the mobile page, shown by its next button being visible.
        DynamicAlertDialogFragment offer = (DynamicAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");
        assertTrue(offer instanceof DynamicAlertDialogFragment.LoginPasswordRetrieve2);
        ((android.support.v7.app.AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.passport_mobile_next).isShown());
    }

    @Test
    public void signUpFromTheMenuCreatesTheAccountAndLogsIn() throws Exception {
        LoginActivity activity = open();
        // Sign-up is reached through the options menu item, and idling lets its page appear.
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.mobile)).setText("13900139000");
        activity.findViewById(R.id.term).performClick();
        activity.findViewById(R.id.get_verify_code).performClick();
        for (long end = System.currentTimeMillis() + 10000; passport.lastCode("13900139000") == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.code)).setText(passport.lastCode("13900139000"));
        activity.findViewById(R.id.submit).performClick();
        // The first submit sends the code. The loop waits until the password page, recognised by
        // its confirm field, replaces the form.
        for (long end = System.currentTimeMillis() + 10000; activity.findViewById(R.id.confirm_password) == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.password)).setText("new-pass-1");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("new-pass-1");
        // The second submit creates the account with the chosen password, and the loop waits until
        // the user center reports a login.
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; !userCenter.isLogin() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("13900139000", userCenter.getUser().mobile);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheFirstPageReportsACancelledLogin() {
        // Built without the intent from startLoginActivity, the activity still reports the cancel.
        // The list must hold exactly that one event, so no other login event may fire.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(UserCenter.LoginEventType.cancel), events);
    }

    @Test
    public void countryPickedFromTheListShowsInTheMobileInput() {
        LoginActivity activity = open();
        activity.findViewById(R.id.passport_country).performClick();
        // Robolectric does not start the picker itself, so its intent is taken from the shadow and
        // the picker is built from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        NewSelectCountryCodeActivity picker = Robolectric.buildActivity(NewSelectCountryCodeActivity.class, started).setup().get();
        ListView countries = (ListView) picker.getSupportFragmentManager().findFragmentById(R.id.activity_container).getView();
        // The second row of the list is expected to be the region named below with its +852 code.
        // Picking it closes the picker, and the login page shows both values.
        shadowOf(countries).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals("中国香港", ((TextView) activity.findViewById(R.id.passport_country)).getText().toString());
        assertEquals("+852", ((TextView) activity.findViewById(R.id.passport_country_code)).getText().toString());
    }

    @Test
    public void otherLoginOffersThePasswordLogin() {
        PassportConfigManager.init(RuntimeEnvironment.getApplication()); // the app's hooks, as at its start
        LoginActivity activity = open();
        // The other-login list opens as a fragment, and idling runs that transaction.
        activity.findViewById(R.id.passport_index_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OtherLoginFragment other = (OtherLoginFragment) activity.getSupportFragmentManager().findFragmentByTag(OtherLoginFragment.class.getName());
        ViewGroup ways = other.getView().findViewById(R.id.passport_other_container);
        // The entry with this tag must remove the list fragment and show the password page.
        ways.findViewWithTag("meituan").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(other.isAdded());
        assertTrue(activity.findViewById(R.id.edit_password).isShown());
    }

    /** Another of the maker's apps on the phone, signed in, offers its account (its RemoteSSOService). */
    @Test
    public void accountOfAnotherAppOnThePhoneLogsInFromTheOffer() throws Exception {
        // A token for the account, as the other app would hold while signed in.
        String otherToken = passport.signIn("xiaoming");
        ComponentName otherApp = new ComponentName("com.example.other", "com.meituan.passport.sso.RemoteSSOService");
        // The package manager is told another package exports a service for the remote SSO action,
        // so the login page finds it when it queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(otherApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(otherApp,
                new IntentFilter("com.meituan.android.intent.action.remotessoservice"));
        SSOInfo offered = new SSOInfo();
        offered.token = otherToken;
        // Binding to that service returns this in-process stub, whose getSSOInfo hands out the
        // token above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.meituan.android.intent.action.remotessoservice").setComponent(otherApp), otherApp,
                new IRemoteSSOService.Stub() {
                    @Override
                    public SSOInfo getSSOInfo() {
                        return offered;
                    }
                });

        LoginActivity activity = open();
        // The offer lives in the child fragment manager of the first top-level fragment, under the
        // tag sso. The loop waits for the query and the bind to finish.
        FragmentManager pages = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        for (long end = System.currentTimeMillis() + 10000; pages.findFragmentByTag("sso") == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SSODialogFragment offer = (SSODialogFragment) pages.findFragmentByTag("sso");
        offer.getView().findViewById(R.id.passport_sso_login).performClick();
        // await is given the current count, so it returns on the next login event or toast after
        // the offer's login is pressed.
        await(events.size());

        assertEquals("xiaoming", userCenter.getUser().username);
        assertTrue(activity.isFinishing());
    }
}
