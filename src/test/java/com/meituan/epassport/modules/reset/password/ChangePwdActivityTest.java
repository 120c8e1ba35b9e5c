/*
 * Robolectric tests of changing the signed-in account's password. setUp creates one account and
 * signs it in. change opens the screen through the host helper, fills the current and new
 * passwords, and submits without waiting for the answer. Each test awaits either the screen
 * finishing or the server's message, then checks the password held in the server's account record.
 */
package com.meituan.epassport.modules.reset.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        OldSdk.signIn(env, account);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * origin is the password the server checks against the account; fresh replaces it only if that
     * check passes.
     */
    private ChangePwdActivity change(String origin, String fresh) {
        // Opened as the app opens it.
        LegworkBLoginUtil.modifyPassword2(env.host);
        ChangePwdActivity activity = env.started(ChangePwdActivity.class);
        ((EditText) activity.findViewById(R.id.origin_pwd)).setText(origin);
        ((EditText) activity.findViewById(R.id.new_pwd)).setText(fresh);
        activity.findViewById(R.id.complete_button).performClick();
        return activity;
    }

    /** The signed-in account's current and new password change it; the screen closes. */
    @Test
    public void changesTheSignedInAccountsPassword() throws Exception {
        ChangePwdActivity activity = change("pass1234", "newpass99");

        EPassportTestEnv.await(activity::isFinishing);
        // The server record holds the new password only after a successful change.
        assertEquals("newpass99", account.password);
    }

    /** A wrong current password is refused: the server's message shows and nothing changes. */
    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        ChangePwdActivity activity = change("wrong999", "newpass99");

        // The screen shows the server's refusal as a toast, and the wait is on that toast text.
        EPassportTestEnv.await(() -> OldSdk.toasted("原密码错误"));
        // The stored password is still the one set in setUp, and the screen stays open.
        assertEquals("pass1234", account.password);
        assertFalse(activity.isFinishing());
    }
}
