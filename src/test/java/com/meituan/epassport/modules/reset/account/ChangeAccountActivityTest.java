/*
 * Robolectric tests of renaming the signed-in account. setUp creates two accounts and signs in the
 * first. The second one only supplies a name that is already taken. change opens the screen as the
 * SDK's modifyAccount opens it, submits a login and returns without waiting. Each test then waits
 * for its own outcome and checks the first account's server record.
 */
package com.meituan.epassport.modules.reset.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // This account is never signed in; its login is the taken name used by takenNameIsRefused.
        env.accounts.addAccount("shop02", "pass1234", "13900000000", "Other");
        OldSdk.signIn(env, account);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Returns right after the click, before the server answers, so callers must await the result
     * themselves.
     */
    private ChangeAccountActivity change(String login) {
        EPassportSDKProvider.getSdk().modifyAccount(env.host);
        ChangeAccountActivity activity = env.started(ChangeAccountActivity.class);
        ((EditText) activity.findViewById(R.id.user_account)).setText(login);
        activity.findViewById(R.id.complete_button).performClick();
        return activity;
    }

    /** A free name becomes the signed-in account's login; the screen closes. */
    @Test
    public void renamesTheSignedInAccount() throws Exception {
        ChangeAccountActivity activity = change("shop09");

        EPassportTestEnv.await(activity::isFinishing);
        // account is the server's record, so the new login is read straight from it.
        assertEquals("shop09", account.login);
    }

    /** Another account's name is refused with the server's message; nothing changes. */
    @Test
    public void takenNameIsRefused() throws Exception {
        ChangeAccountActivity activity = change("shop02");

        EPassportTestEnv.await(() -> OldSdk.toasted("该账号已存在或格式不正确"));
        // The refused name leaves the server record as it was, and the screen does not close.
        assertEquals("shop01", account.login);
        assertFalse(activity.isFinishing());
    }
}
