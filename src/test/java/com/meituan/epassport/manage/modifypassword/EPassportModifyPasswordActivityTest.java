/*
 * Robolectric tests of the change-password screen, opened through the EPassportAccountManager
 * entry point instead of being built directly. setUp signs shop01 in and stores its token. It then
 * asks the manager to open the screen on env.host and takes the started activity from the env.
 * Results come from the server's stored password and from whether the screen is finishing.
 */
package com.meituan.epassport.manage.modifypassword;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportModifyPasswordActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private EPassportModifyPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "oldPass123", "13800000000", "Shop");
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        // The order matters: the token must be stored before the screen is opened, and env.started
        // then returns the activity that this call started.
        EPassportAccountManager.openModifyPassword(env.host);
        activity = env.started(EPassportModifyPasswordActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Confirm is always set equal to the new password, so only the old password decides whether
     * the server accepts the change.
     */
    private void submit(String old, String password) {
        ((TextView) activity.findViewById(R.id.origin_pwd)).setText(old);
        ((TextView) activity.findViewById(R.id.new_pwd)).setText(password);
        ((TextView) activity.findViewById(R.id.confirm_pwd)).setText(password);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** The old password and a valid new one change the password and close the screen. */
    @Test
    public void changesThePassword() throws Exception {
        submit("oldPass123", "newPass123");
        // The password change and the closing of the screen are awaited together.
        EPassportTestEnv.await(() -> "newPass123".equals(account.password) && activity.isFinishing());
    }

    /** A wrong old password is refused by the server; the screen stays. */
    @Test
    public void wrongOldPasswordKeepsThePassword() throws Exception {
        submit("wrongOld1", "newPass123");
        // A refused change leaves nothing to poll for, so pending work is allowed to finish before
        // asserting.
        EPassportTestEnv.settle();
        assertEquals("oldPass123", account.password);
        assertEquals(false, activity.isFinishing());
    }
}
