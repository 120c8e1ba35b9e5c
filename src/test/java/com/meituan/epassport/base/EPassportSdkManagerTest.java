/*
 * Runs EPassportSdkManager.logout against the account server from EPassportTestEnv, which is
 * created before each test and stopped after it. The logout helper stores the callback's outcome
 * in an AtomicReference and waits with EPassportTestEnv.await until either branch sets it. A
 * signed-in token must end on the server and stop being stored; a token the server doesn't know
 * must yield "error" and stay stored.
 */
package com.meituan.epassport.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.ILogoutCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportSdkManagerTest {
    private EPassportTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private String logout() throws Exception {
        // An AtomicReference carries the outcome, because the callback may run on a thread other
        // than the test's.
        AtomicReference<String> result = new AtomicReference<>();
        EPassportSdkManager.logout(env.host, new ILogoutCallback() {
            public void onLogoutSuccess() {
                result.set("ok");
            }

            public void onLogoutError(String error) {
                result.set("error");
            }
        });
        // await polls up to 3000 times, sleeping 10 ms and idling the main looper each round, then
        // asserts that the condition holds.
        EPassportTestEnv.await(() -> result.get() != null);
        return result.get();
    }

    /** Logout ends the session on the server and forgets it here. */
    @Test
    public void logoutEndsTheSession() throws Exception {
        AccountApi.Account account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        String token = env.accounts.signIn(account);
        EPassportPersistUtil.setAccessToken(token);
        assertEquals("ok", logout());
        assertFalse(env.accounts.isLoggedIn(token));
        // This only checks that the stored token is no longer the same one; it does not require it
        // to be empty or null.
        assertFalse(token.equals(EPassportPersistUtil.getAccessToken()));
    }

    /** A session the server no longer knows fails to log out, and is kept until it does. */
    @Test
    public void logoutOfAnEndedSessionFails() throws Exception {
        EPassportPersistUtil.setAccessToken("ended");
        assertEquals("error", logout());
        assertEquals("ended", EPassportPersistUtil.getAccessToken());
    }
}
