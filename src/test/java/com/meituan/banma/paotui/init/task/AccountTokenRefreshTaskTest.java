/*
 * Checks that the launch's token refresh task replaces a stored access token whose refresh time
 * has passed. A local account server issues the first token pair, and the test saves a user
 * holding it. It then runs the task and waits until the persisted token changes to one that the
 * server reports as logged in.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertTrue;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.TokenFetcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.AccountApi;

/** The start's token refresh: a merchant whose token is due for refresh gets a new one from the account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTokenRefreshTaskTest {
    private EPassportTestEnv env;

    /**
     * Stops the local account server after each test so that its port is released.
     */
    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void aTokenDueForRefreshIsRenewed() throws Exception {
        env = new EPassportTestEnv();
        AccountApi.Account account = env.accounts.addAccount("shop", "abc12345", "13800000000", "店");
        JSONObject tokens = env.accounts.tokens(account);
        // Epoch seconds, the unit in which the refresh and expiry fields below are set.
        int now = (int) (System.currentTimeMillis() / 1000);
        User user = new User();
        user.setBizAcctId(account.id);
        user.setLogin(account.login);
        user.setAccessToken(tokens.getString("accessToken"));
        user.setRefreshToken(tokens.getString("refreshToken"));
        // A refresh time ten seconds in the past makes the token due for refresh, while the expiry
        // keeps it valid for another hour.
        user.setRefreshIn(now - 10);
        user.setExpireIn(now + 3600);
        EPassportPersistUtil.saveUser(user);
        // Resets the fetcher's shared last-refresh stamp, so a stamp left by another test in this
        // JVM is not carried into this one.
        TokenFetcher.lastRefreshTime = 0;
        new AccountTokenRefreshTask().init(RuntimeEnvironment.getApplication());
        String old = tokens.getString("accessToken");
        // The refresh runs asynchronously, so the test polls until the persisted token differs
        // from the one issued at setup.
        EPassportTestEnv.await(() -> !old.equals(EPassportPersistUtil.getAccessToken()));
        assertTrue(env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
    }
}
