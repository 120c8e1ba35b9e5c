/*
 * Robolectric tests of phone binding in the older SDK, started through the app's
 * LegworkBLoginUtil.bindPhone2 for an account created with no phone. open signs the account in
 * through OldSdk, starts binding and waits for the bind activity to launch. It then types a new
 * phone and requests a code, and bind submits a code. Results are read from the mobile field of
 * the server-side account, the activity's finishing state and the SDK's toasts. When the phone
 * already belongs to another account, the resume dialog fragment is found by its tag.
 */
package com.meituan.epassport.modules.bindphone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        // A null phone gives an account with nothing bound, which the bind flow needs.
        account = env.accounts.addAccount("shop01", "pass1234", null, "Shop");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Signed in, the app opens phone binding; a code is sent to the phone typed. */
    private BindPhoneActivity open() throws Exception {
        OldSdk.signIn(env, account);
        LegworkBLoginUtil.bindPhone2(env.host);
        // The bind screen starts only after an asynchronous step, so the test waits for the
        // started intent before taking the activity.
        EPassportTestEnv.await(() -> Shadows.shadowOf(env.host).peekNextStartedActivity() != null);
        BindPhoneActivity activity = env.started(BindPhoneActivity.class);
        ((EditText) activity.findViewById(R.id.biz_tv_phone)).setText("13900000000");
        activity.findViewById(R.id.biz_btn_getCode).performClick();
        // Waiting until the server has recorded the code lets callers read it back with
        // smsCodeSentTo.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        return activity;
    }

    /**
     * Types the code and presses the bind button, with no wait.
     */
    private void bind(BindPhoneActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.biz_tv_msgcode)).setText(code);
        activity.findViewById(R.id.biz_login_btn_mobile).performClick();
    }

    /** An account without a phone gets the bind screen; the code texted to the phone binds it. */
    @Test
    public void bindsThePhoneWithItsCode() throws Exception {
        BindPhoneActivity activity = open();
        bind(activity, env.accounts.smsCodeSentTo("86", "13900000000"));

        // Finishing the screen is the sign that binding succeeded; the phone is then checked on
        // the server-side account.
        EPassportTestEnv.await(activity::isFinishing);
        assertEquals("13900000000", account.mobile);
    }

    /** A code other than the one sent binds nothing: the server's message shows and the screen stays. */
    @Test
    public void wrongCodeBindsNothing() throws Exception {
        BindPhoneActivity activity = open();
        // A code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        bind(activity, "000000".equals(env.accounts.smsCodeSentTo("86", "13900000000")) ? "111111" : "000000");

        EPassportTestEnv.await(() -> OldSdk.toasted("验证码错误"));
        assertNull(account.mobile);
        assertFalse(activity.isFinishing());
    }

    /** A session the server doesn't know opens no bind screen. */
    @Test
    public void unknownSessionOpensNothing() throws Exception {
        // The stored user carries a token the server never issued, without signing in.
        OldSdk.signIn(account, "stale");
        LegworkBLoginUtil.bindPhone2(env.host);
        // Nothing starts in this case, so there is nothing to await; pending work is allowed to
        // finish, then the test checks that no activity was started.
        EPassportTestEnv.settle();

        assertNull(Shadows.shadowOf(env.host).peekNextStartedActivity());
    }

    /** A phone that another account holds binds only after the resume dialog's bind button. */
    @Test
    public void phoneOfAnotherAccountBindsOnlyOnConfirm() throws Exception {
        // shop02 takes the phone first, so binding it to shop01 conflicts.
        env.accounts.addAccount("shop02", "pass1234", "13900000000", "Other");
        BindPhoneActivity activity = open();
        bind(activity, env.accounts.smsCodeSentTo("86", "13900000000"));

        // The fragment and the dialog it shows are both awaited, since the fragment can be found
        // before its dialog exists.
        EPassportTestEnv.await(() -> resumeDialog(activity) != null && resumeDialog(activity).getDialog() != null);
        // Before confirmation, nothing is bound yet.
        assertNull(account.mobile);
        resumeDialog(activity).getRightButton().performClick();
        EPassportTestEnv.await(() -> "13900000000".equals(account.mobile));
    }

    /**
     * Looked up by tag on every call; returns null until the activity has added the resume dialog.
     */
    private static com.meituan.epassport.dialog.BindResumeDialog resumeDialog(BindPhoneActivity activity) {
        return (com.meituan.epassport.dialog.BindResumeDialog) activity.getSupportFragmentManager().findFragmentByTag("resumeDialog");
    }
}
