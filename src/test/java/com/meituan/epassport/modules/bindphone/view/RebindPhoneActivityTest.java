/*
 * Robolectric tests of the phone-rebind screen, run against the account server kept by
 * EPassportTestEnv. setUp starts a fresh environment, signs in an account that has a phone, and
 * opens the screen through the host app's helper. It then asks for the old phone's code and waits
 * until the server has recorded one. Each test types codes through enter and checks the pager
 * position and the server-side account record. tearDown stops the environment, so each test works
 * on its own accounts.
 */
package com.meituan.epassport.modules.bindphone.view;

import static org.junit.Assert.assertEquals;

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
public class RebindPhoneActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private RebindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        OldSdk.signIn(env, account);
        // An account with a phone gets the rebind screen; the old phone's code is sent first.
        LegworkBLoginUtil.bindPhone2(env.host);
        // env.started picks up the screen the host started, so the test waits until a start has
        // been recorded.
        EPassportTestEnv.await(() -> Shadows.shadowOf(env.host).peekNextStartedActivity() != null);
        activity = env.started(RebindPhoneActivity.class);
        activity.findViewById(R.id.old_captcha_btn).performClick();
        // Both tests read this code back with smsCodeSentTo, so waiting here means they never see
        // null.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Both pager steps share the commit button, so one helper serves the old-code and the new-code
     * fields.
     */
    private void enter(int field, String code) {
        ((EditText) activity.findViewById(field)).setText(code);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** The old phone's code, then the new phone's code, move the account to the new phone. */
    @Test
    public void movesTheAccountToTheNewPhone() throws Exception {
        enter(R.id.old_msg_edit, env.accounts.smsCodeSentTo("86", "13800000000"));
        // The new phone's fields act on the second page, so the test waits for pagerPosition 1
        // before filling them.
        EPassportTestEnv.await(() -> activity.pagerPosition == 1);
        ((EditText) activity.findViewById(R.id.new_phone_edit)).setText("13700000000");
        activity.findViewById(R.id.new_captcha_btn).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13700000000") != null);
        enter(R.id.new_msg_edit, env.accounts.smsCodeSentTo("86", "13700000000"));

        EPassportTestEnv.await(activity::isFinishing);
        // account is the server's own record, so its mobile shows whether the rebind reached the
        // server.
        assertEquals("13700000000", account.mobile);
    }

    /** A wrong code for the old phone is refused: the flow stays at the first step. */
    @Test
    public void wrongOldCodeIsRefused() throws Exception {
        // Picks a code that differs from the sent one: "111111" if the server sent "000000",
        // otherwise "000000".
        enter(R.id.old_msg_edit, "000000".equals(env.accounts.smsCodeSentTo("86", "13800000000")) ? "111111" : "000000");

        EPassportTestEnv.await(() -> OldSdk.toasted("验证码错误"));
        assertEquals(0, activity.pagerPosition);
        assertEquals("13800000000", account.mobile);
    }
}
