/*
 * Robolectric tests of the rename-account screen, signed in as shop01 against the env's account
 * server. A second account, shop02, holds a name to clash with. setUp waits until the screen shows
 * the current login, so every submit happens after the screen's first load has finished. Results
 * are read from the server-side Account and from whether the activity is finishing.
 */
package com.meituan.epassport.manage.modifyaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportModifyAccountActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private EPassportModifyAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // shop02 exists only to give takenNameIsRefused a name that another account already holds.
        env.accounts.addAccount("shop02", "pass1234", "13800000002", "Other");
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        activity = Robolectric.buildActivity(EPassportModifyAccountActivity.class,
                new Intent(env.host, EPassportModifyAccountActivity.class)).setup().get();
        // Waiting for the original login ensures the screen has fetched the account before any
        // test types a new name.
        EPassportTestEnv.await(() -> ((TextView) activity.findViewById(R.id.origin_account)).getText().toString().contains("shop01"));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Types the new login and presses complete, with no wait; each test waits or settles itself.
     */
    private void submit(String login) {
        ((TextView) activity.findViewById(R.id.user_account)).setText(login);
        activity.findViewById(R.id.complete_button).performClick();
    }

    /** The screen shows the current login and renames it; the screen closes. */
    @Test
    public void renamesTheAccount() throws Exception {
        submit("newshop01");
        // The server-side rename and the closing of the screen are awaited together.
        EPassportTestEnv.await(() -> "newshop01".equals(account.login) && activity.isFinishing());
    }

    /** A name that another account holds is refused; the name stays. */
    @Test
    public void takenNameIsRefused() throws Exception {
        submit("shop02");
        // A refusal leaves nothing new to poll for, so pending work is allowed to finish before
        // the checks.
        EPassportTestEnv.settle();
        assertEquals("shop01", account.login);
        assertFalse(activity.isFinishing());
    }
}
