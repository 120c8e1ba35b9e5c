/*
 * Tests the SMS verification screen that a guarded account's password login leads to. setUp marks
 * "shop02" as SMS-guarded, runs the add-account login, captures the intent the add screen starts,
 * and checks that it targets SmsVerifyActivity. It then builds the screen from that intent and
 * waits until the server records a code for the account's phone. Success means the screen finishes
 * and the account appears among the stored users; failure means the server's error toast. One test
 * rebuilds the screen without the part-type extra, and another destroys it while the countdown
 * runs.
 */
package com.meituan.epassport.modules.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsVerifyActivityTest {
    private EPassportTestEnv env;
    private SmsVerifyActivity activity;
    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<SmsVerifyActivity> screen;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        env.accounts.addAccount("shop02", "pass5678", "13900000000", "Second");
        // The server holds the account at risk: its password login asks for the phone's code.
        env.accounts.biz.smsGuarded.add("shop02");
        // A null hook, because these tests check the stored users instead of a callback.
        EPassportSDKProvider.getSdk().addAccount(env.host, null);
        AddAccountActivity add = env.started(AddAccountActivity.class);
        ((EditText) add.findViewById(R.id.biz_tv_username)).setText("shop02");
        ((EditText) add.findViewById(R.id.biz_tv_password)).setText("pass5678");
        add.findViewById(R.id.biz_login_btn_account).performClick();
        // Waits until the add screen has queued an activity start; peeking leaves the intent in
        // the queue for the next line.
        EPassportTestEnv.await(() -> Shadows.shadowOf(add).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue but does not launch it, so the
        // test builds the screen itself.
        Intent verify = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(SmsVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // Opening it texts the code to the account's phone.
        screen = Robolectric.buildActivity(SmsVerifyActivity.class, verify).setup();
        activity = screen.get();
        // Tests read the code only after this wait, so the code they enter is never null.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Types the code and taps commit together.
     */
    private void enter(String code) {
        ((EditText) activity.findViewById(R.id.captcha_edit)).setText(code);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** The code texted to the account's phone completes its login: the account is added on this device. */
    @Test
    public void theTextedCodeCompletesTheLogin() throws Exception {
        enter(env.accounts.smsCodeSentTo("86", "13900000000"));

        // The screen finishing marks the completed login.
        EPassportTestEnv.await(activity::isFinishing);
        assertTrue(DataSourcePlugins.getInstance().getAllUsers().stream().anyMatch(u -> "shop02".equals(u.getLogin())));
    }

    /** Opened without a part type, as the login screen opens it, the texted code still completes the login. */
    @Test
    public void theTextedCodeCompletesTheLoginWithoutAPartType() throws Exception {
        // Copies the current intent with all its extras, then removes only the part type, matching
        // how the login screen opens it.
        Intent verify = new Intent(activity.getIntent());
        verify.removeExtra(SmsVerifyActivity.PART_TYPE);
        activity = Robolectric.buildActivity(SmsVerifyActivity.class, verify).setup().get();
        // Lets the rebuilt screen's start-up work finish before the code is read and entered.
        EPassportTestEnv.settle();
        enter(env.accounts.smsCodeSentTo("86", "13900000000"));

        EPassportTestEnv.await(activity::isFinishing);
        assertTrue(DataSourcePlugins.getInstance().getAllUsers().stream().anyMatch(u -> "shop02".equals(u.getLogin())));
    }

    /** Closed while its countdown runs, the screen gets no more ticks. */
    @Test
    public void closedScreenGetsNoCountdown() throws Exception {
        Button button = activity.findViewById(R.id.captcha_btn);
        String sent = activity.getString(R.string.biz_retrieve_code_send);
        // The test waits for the button to show the sent label before destroying the screen.
        EPassportTestEnv.await(() -> sent.equals(button.getText().toString()));
        // Runs the full teardown while the countdown is still going.
        screen.pause().stop().destroy();

        // Sleeps for 2.5 real seconds so that any countdown still scheduled would have ticked;
        // settle then runs whatever was posted.
        Thread.sleep(2500);
        EPassportTestEnv.settle();
        // The label is unchanged, so no tick reached the destroyed screen.
        assertEquals(sent, button.getText().toString());
    }

    /** A wrong code is refused with the server's message; the screen stays. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        // A code that cannot match the one sent.
        enter("000000".equals(env.accounts.smsCodeSentTo("86", "13900000000")) ? "111111" : "000000");

        EPassportTestEnv.await(() -> OldSdk.toasted("验证码错误"));
        // The screen must not finish after a refusal.
        assertFalse(activity.isFinishing());
    }
}
