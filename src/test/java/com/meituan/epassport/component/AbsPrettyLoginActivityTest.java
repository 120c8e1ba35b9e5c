/*
 * Drives a host-style subclass of AbsPrettyLoginActivity under Robolectric against the account
 * server that EPassportTestEnv runs in the same process. The tests cover password login,
 * texted-code login, voice-code login, the default sign-up screen, the rename dialog for
 * phone-number logins, the captcha-gated code dialog, activity results for child fragments and the
 * forgot-account sheet. setUp installs the old SDK, adds one account (shop01, phone 13800000000)
 * and builds the activity, and the tests then reach the input views through the
 * DefaultPagerAdapter kept in pages. Outcomes are read from the user or failure that the host
 * recorded, from the server's account and code state, and from BizPersistUtil.
 */
package com.meituan.epassport.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.component.voice.YodaVoiceFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.utils.BizPersistUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class AbsPrettyLoginActivityTest {
    /** A host app's login screen on the SDK's base, as the SDK's callers write it. */
    public static class HostLoginActivity extends AbsPrettyLoginActivity {
        /**
         * Set by onSuccess; tests wait for it to turn non-null as the sign that a login finished.
         */
        User user;
        /**
         * Set by onFailure; tests that expect a refusal wait on it and then check that user stayed
         * null.
         */
        EpassportException failure;

        @Override
        public void onSuccess(User user) {
            this.user = user;
        }

        @Override
        public void onFailure(EpassportException exception) {
            this.failure = exception;
        }

        /**
         * Returns null, yet signUp shows that the register link still starts
         * DefaultRegisterActivity.
         */
        @Override
        public Class<? extends AbsPrettyRegisterActivity> intentActivity() {
            return null;
        }

        /**
         * Returns false, and the register link is still handled by the base screen, as signUp
         * asserts.
         */
        @Override
        public boolean onRegisterClick(View view) {
            return false;
        }
    }

    /** A fragment on the login screen that waits for an activity's result. */
    public static class ResultFragment extends android.support.v4.app.Fragment {
        /**
         * Holds the request code last delivered to this fragment; fragmentGetsItsActivityResult
         * expects the 7 it started with, not a code rewritten by the activity.
         */
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    private EPassportTestEnv env;
    private AccountApi.Account account;
    private HostLoginActivity activity;
    private DefaultPagerAdapter pages;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        // The old SDK is installed before the activity is built, so the screen finds it from its
        // first lifecycle call.
        env.installOldSdk();
        // The account is added before the screen exists; every login test signs in as shop01 and
        // compares ids with this object.
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // setup() runs the activity through create, start and resume, so its views and pager are
        // ready on return.
        activity = Robolectric.buildActivity(HostLoginActivity.class).setup().get();
        // The pager's adapter is cast to DefaultPagerAdapter because the tests type into the input
        // fields that it holds.
        pages = (DefaultPagerAdapter) activity.mViewPager.getAdapter();
    }

    @After
    public void tearDown() {
        // signUp installs a callback on the shared AccountGlobal.INSTANCE singleton, which
        // outlives this test, so it is cleared here before env.stop().
        AccountGlobal.INSTANCE.initSignUpCallback(null);
        env.stop();
    }

    /**
     * Fills the account page and taps login; the result arrives asynchronously, so callers wait on
     * user or failure.
     */
    private void logIn(String password) {
        pages.usernameInput.setText("shop01");
        pages.passwordInput.setText(password);
        pages.accountLoginButton.performClick();
    }

    /** The account page's password signs in: the host gets the user, and the SDK has saved it. */
    @Test
    public void logsInWithPassword() throws Exception {
        logIn("pass1234");

        EPassportTestEnv.await(() -> activity.user != null);
        // The server's id for shop01 must match the business account id in the User handed to the
        // host.
        assertEquals(account.id, activity.user.getBizAcctId());
        // Reads the saved user back through BizPersistUtil, which proves that the SDK stored the
        // login as well as reporting it.
        assertEquals("shop01", BizPersistUtil.getUser(activity).getLogin());
    }

    /** A wrong password is refused by the server and reaches the host as a failure. */
    @Test
    public void wrongPasswordFails() throws Exception {
        logIn("wrong999");

        EPassportTestEnv.await(() -> activity.failure != null);
        assertNull(activity.user);
    }

    /**
     * Types the account's phone on the mobile page, taps get-code and waits until the server has a
     * code for country code 86 and that number.
     */
    private void sendCode() throws Exception {
        pages.phoneNumberInput.setText("13800000000");
        pages.pageViews.get("mobile").findViewById(R.id.button_getCode).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
    }

    /** The mobile page texts a code to the phone; that code signs in the phone's account. */
    @Test
    public void logsInWithTextedCode() throws Exception {
        sendCode();
        // Types the code the server recorded, so the test never depends on the code's value.
        pages.smsCodeInput.setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        pages.mobileLoginButton.performClick();

        EPassportTestEnv.await(() -> activity.user != null);
        assertEquals(account.id, activity.user.getBizAcctId());
    }

    /** A code other than the one texted is refused. */
    @Test
    public void wrongCodeFails() throws Exception {
        sendCode();
        // Picks a code that differs from the real one: if the texted code is "000000" it types
        // "111111", otherwise "000000" (for example, a sent "482913" leads to "000000").
        pages.smsCodeInput.setText("000000".equals(env.accounts.smsCodeSentTo("86", "13800000000")) ? "111111" : "000000");
        pages.mobileLoginButton.performClick();

        EPassportTestEnv.await(() -> activity.failure != null);
        assertNull(activity.user);
        // The refused attempt leaves the texted code on the server, so a wrong try does not use it
        // up.
        assertNotNull(env.accounts.smsCodeSentTo("86", "13800000000"));
    }

    /** The register link opens the default sign-up screen, which sends the code and signs up with it. */
    private User[] signUp(boolean rightCode) throws Exception {
        // One-element arrays let the anonymous callback pass its results back out of the method.
        User[] signedUp = new User[1];
        Throwable[] failed = new Throwable[1];
        // The callback has to be registered before the register screen opens, because sign-up
        // results arrive only through this global hook.
        AccountGlobal.INSTANCE.initSignUpCallback(new EPassportSDK.ISignUpCallback() {
            public void onSignUpSuccess(android.support.v4.app.FragmentActivity a, User user) {
                signedUp[0] = user;
            }

            public void onSignUpFailure(android.support.v4.app.FragmentActivity a, Throwable t) {
                failed[0] = t;
            }
        });
        // Tapping mWaringText is what starts the sign-up screen.
        activity.mWaringText.performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and the screen is built from it by hand.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DefaultRegisterActivity.class.getName(), intent.getComponent().getClassName());
        DefaultRegisterActivity register = Robolectric.buildActivity(DefaultRegisterActivity.class, intent).setup().get();

        ((TextView) register.findViewById(R.id.register_phone_input)).setText("13900000000");
        // Taps get-code on the register screen; the await that follows waits for the server to
        // record the code for 13900000000.
        register.findViewById(R.id.button_getCode).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        String code = env.accounts.smsCodeSentTo("86", "13900000000");
        ((TextView) register.findViewById(R.id.sms_code)).setText(rightCode ? code : ("000000".equals(code) ? "111111" : "000000"));
        ((TextView) register.findViewById(R.id.password)).setText("newpass88");
        // The password newpass88 and the code are submitted together.
        register.findViewById(R.id.account_controller_btn).performClick();
        // Waits for either callback, so a wrong code returns with slot 0 still null instead of
        // blocking.
        EPassportTestEnv.await(() -> signedUp[0] != null || failed[0] != null);
        // Slot 0 holds the new user, or null when sign-up failed.
        return signedUp;
    }

    @Test
    public void signsUpWithTheTextedCode() throws Exception {
        User user = signUp(true)[0];

        // The new account's login is the phone it signed up with.
        assertEquals("13900000000", user.getLogin());
        // The sign-up also saved the user, so BizPersistUtil reads it back from the login
        // activity.
        assertEquals("13900000000", BizPersistUtil.getUser(activity).getLogin());
    }

    @Test
    public void signUpWithAWrongCodeFails() throws Exception {
        // A wrong code yields no user, nothing saved and an unspent code on the server.
        assertNull(signUp(false)[0]);
        assertNull(BizPersistUtil.getUser(activity));
        assertNotNull(env.accounts.smsCodeSentTo("86", "13900000000"));
    }

    /** The voice-code dialog over the login screen has a code read out to the phone; that code signs in. */
    @Test
    public void logsInWithVoiceCode() throws Exception {
        // The voice fragment is shown with null as its second argument, and the call must report
        // that it showed.
        assertTrue(YodaVoiceFragment.showVoiceFragment(activity, null));
        // Runs pending main-looper work so the fragment transaction commits and findFragmentByTag
        // can find the fragment.
        ShadowLooper.idleMainLooper();
        View voice = activity.getSupportFragmentManager().findFragmentByTag("YodaVoiceFragment").getView();
        ((TextView) voice.findViewById(R.id.phone_number)).setText("13800000000");
        voice.findViewById(R.id.button_getCode).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
        ((TextView) voice.findViewById(R.id.sms_code)).setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        voice.findViewById(R.id.mobile_controller_btn).performClick();

        EPassportTestEnv.await(() -> activity.user != null);
        assertEquals(account.id, activity.user.getBizAcctId());
    }

    /** A login that is a phone number signs in only after the dialog that it opens has renamed it. */
    @Test
    public void phoneNumberLoginIsRenamedFirst() throws Exception {
        // The login of this account is itself a phone number, 13800000008, which is the case that
        // opens the rename dialog.
        AccountApi.Account named = env.accounts.addAccount("13800000008", "pass1234", "13800000008", "Named");
        pages.usernameInput.setText("13800000008");
        pages.passwordInput.setText("pass1234");
        pages.accountLoginButton.performClick();
        // Instead of a user, the login must first produce the rename form.
        EPassportTestEnv.await(() -> renameForm() != null);
        // No user reaches the host while the rename is still pending.
        assertNull(activity.user);

        ((TextView) renameForm().findViewById(R.id.et_account)).setText("13800000008");
        renameForm().findViewById(R.id.btn_modify).performClick();
        EPassportTestEnv.settle();
        assertEquals("13800000008", named.login);

        ((TextView) renameForm().findViewById(R.id.et_account)).setText("shop08");
        renameForm().findViewById(R.id.btn_modify).performClick();
        EPassportTestEnv.await(() -> "shop08".equals(named.login));
        EPassportTestEnv.await(() -> activity.user != null);
        assertEquals("shop08", activity.user.getLogin());
    }

    /**
     * Returns null until the fragment tagged with SensetiveModifyFragment's simple name has been
     * added and has a view.
     */
    private View renameForm() {
        android.support.v4.app.Fragment form = activity.getSupportFragmentManager().findFragmentByTag(SensetiveModifyFragment.class.getSimpleName());
        return form == null ? null : form.getView();
    }

    /** The code dialog texts the login's phone; asked again, the server wants the picture captcha, and only the right one sends. */
    @Test
    public void codeDialogAskedAgainWantsTheCaptcha() throws Exception {
        // One-element array so the dialog's result lambda can record the entered map.
        java.util.Map<String, String>[] entered = new java.util.Map[1];
        android.os.Bundle args = new android.os.Bundle();
        // shop01's phone is 13800000000, so the dialog texts that number.
        args.putString("login", "shop01");
        // Showing the dialog sends a first code at once, as the await after this call shows, with
        // no tap.
        com.meituan.epassport.core.error.DialogFragmentProvider.showDialogFragment(activity.getSupportFragmentManager(),
                SMSVerificationFragment.class, (java.util.Map<String, String> m) -> entered[0] = m, args);
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
        View sms = activity.getSupportFragmentManager().findFragmentByTag("SMSVerificationFragment").getView();
        // The first code is kept so the test can tell a refused resend from one that went through.
        String first = env.accounts.smsCodeSentTo("86", "13800000000");

        // Asking again makes the server want a picture captcha, which appears as the "pic" child
        // dialog.
        sms.findViewById(R.id.captcha_btn).performClick();
        EPassportTestEnv.await(() -> captcha() != null && captcha().getDialog() != null);
        // The token keys the server's captcha map, from which the test reads the right answer.
        String token = captcha().getArguments().getString("captcha_token");
        // Types a wrong answer with the same 0000/1111 swap used for codes.
        typeCaptcha("0000".equals(env.accounts.component.captchas.get(token)) ? "1111" : "0000");
        // A wrong answer removes its token from the server's map while a captcha dialog stays up.
        EPassportTestEnv.await(() -> !env.accounts.component.captchas.containsKey(token) && captcha() != null);
        // No new code was sent after the wrong captcha.
        assertEquals(first, env.accounts.smsCodeSentTo("86", "13800000000"));

        // Waits for a captcha dialog whose token is in the map again, which is a fresh captcha.
        EPassportTestEnv.await(() -> captcha() != null && captcha().getDialog() != null
                && env.accounts.component.captchas.containsKey(captcha().getArguments().getString("captcha_token")));
        typeCaptcha(env.accounts.component.captchas.get(captcha().getArguments().getString("captcha_token")));
        // The right answer sends a new code that differs from the first.
        EPassportTestEnv.await(() -> !first.equals(env.accounts.smsCodeSentTo("86", "13800000000")));

        ((TextView) sms.findViewById(R.id.captcha_edit)).setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        sms.findViewById(R.id.commit_btn).performClick();
        // The commit tap hands the map to the callback at once, so the map's sms_code can be
        // checked right after the click.
        assertEquals(env.accounts.smsCodeSentTo("86", "13800000000"), entered[0].get("sms_code"));
    }

    /**
     * Looks up "pic" in the child fragment manager of the fragment tagged SMSVerificationFragment.
     */
    private com.meituan.epassport.core.error.PicCaptchaDialogFragment captcha() {
        return (com.meituan.epassport.core.error.PicCaptchaDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SMSVerificationFragment").getChildFragmentManager().findFragmentByTag("pic");
    }

    /**
     * Types into the captcha field and submits it with the dialog's positive button.
     */
    private void typeCaptcha(String text) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) captcha().getDialog();
        ((TextView) dialog.findViewById(R.id.captcha)).setText(text);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A result for the activity that a fragment of the login screen started reaches that fragment. */
    @Test
    public void fragmentGetsItsActivityResult() {
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment at once, which startActivityForResult needs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        Intent find = new Intent(activity, FindPassWordActivity.class);
        fragment.startActivityForResult(find, 7);
        // The result is delivered to the activity with the same intent; the activity has to route
        // it to the fragment that started it.
        Shadows.shadowOf(activity).receiveResult(find, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(7, fragment.requestCode);
    }

    /** The forgot link opens the bottom sheet; its first choice opens the find-password screen for the account. */
    @Test
    public void forgotLinkOpensFindAccount() {
        activity.forgetAccount.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The forgot link has to open a BottomDialog, which holds the find-account choice.
        assertTrue(sheet instanceof com.meituan.epassport.widgets.BottomDialog);
        sheet.findViewById(R.id.pretty_forget_account).performClick();

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPassWordActivity.class.getName(), intent.getComponent().getClassName());
        // launch_type defaults to 0 when absent, so reading 1 shows that the intent set it.
        assertEquals(1, intent.getIntExtra("launch_type", 0));
        // Choosing an entry also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}
