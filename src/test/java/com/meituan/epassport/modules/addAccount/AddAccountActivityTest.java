/*
 * Tests adding a second account through the SDK's add-account flow, on an environment started by
 * OldSdk. Each test seeds "shop02" on the server. Through add, it then registers a hook that
 * collects each user reported as added, fills in the add screen's username and password, and taps
 * login. Success is checked both through the hook and through the users the data-source plugin
 * keeps. A wrong password must leave both empty and show the server's error toast.
 */
package com.meituan.epassport.modules.addAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportAccountAddHook;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {
    private EPassportTestEnv env;
    /**
     * Filled by the add hook; tests wait on its size, because the hook fires only after the server
     * replies.
     */
    private final List<User> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        env.accounts.addAccount("shop02", "pass5678", "13900000000", "Second");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void add(String password) {
        // Registers the hook and opens the add screen; env.started then returns the
        // AddAccountActivity instance so its views can be filled.
        EPassportSDKProvider.getSdk().addAccount(env.host, new EpassportAccountAddHook() {
            @Override
            public void onAccountAdded(FragmentActivity activity, User user) {
                added.add(user);
            }
        });
        AddAccountActivity activity = env.started(AddAccountActivity.class);
        ((TextView) activity.findViewById(R.id.biz_tv_username)).setText("shop02");
        ((TextView) activity.findViewById(R.id.biz_tv_password)).setText(password);
        // Submitting starts the sign-in, which ends in either the hook call or an error toast.
        activity.findViewById(R.id.biz_login_btn_account).performClick();
    }

    /** Another account's name and password add it to the accounts kept on this device. */
    @Test
    public void addsTheAccountWithItsPassword() throws Exception {
        add("pass5678");

        EPassportTestEnv.await(() -> added.size() == 1);
        assertEquals("shop02", added.get(0).getLogin());
        // Checks the stored users as well as the hook, so the account must have been saved and not
        // just reported.
        assertTrue(DataSourcePlugins.getInstance().getAllUsers().stream().anyMatch(u -> "shop02".equals(u.getLogin())));
    }

    /** An added account stays on the device when the login screen opens again. */
    @Test
    public void addedAccountOutlivesTheNextLogin() throws Exception {
        add("pass5678");
        EPassportTestEnv.await(() -> added.size() == 1);

        // Opens the login screen again; the added account must survive this.
        EPassportSDK.getInstance().login(env.host);
        // Lets the login screen's start-up work run before the check.
        EPassportTestEnv.settle();
        assertTrue(DataSourcePlugins.getInstance().getAllUsers().stream().anyMatch(u -> "shop02".equals(u.getLogin())));
    }

    /** A wrong password adds nothing: the server's message shows. */
    @Test
    public void wrongPasswordAddsNothing() throws Exception {
        add("wrong999");

        EPassportTestEnv.await(() -> OldSdk.toasted("账号或密码错误"));
        // Both the hook's list and the stored users must be empty.
        assertTrue(added.isEmpty() && DataSourcePlugins.getInstance().getAllUsers().isEmpty());
    }
}
