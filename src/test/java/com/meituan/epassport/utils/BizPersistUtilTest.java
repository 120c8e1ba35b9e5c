/*
 * Robolectric tests of BizPersistUtil's on-device storage, run in the test application's context
 * with no server. The first test saves a user and reads back its token and its refresh and expiry
 * times. It then replaces the tokens from a parsed RefreshToken, sets the weak-password flag, and
 * clears everything. The second test checks the order of the login history and when an account's
 * password is kept.
 */
package com.meituan.epassport.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BizPersistUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** getToken refreshes between the refresh and expiry times that saveUser and saveRefreshToken keep. */
    @Test
    public void tokensAndTheirRefreshWindow() {
        // Seconds since the epoch, the unit of the stored refresh and expiry times.
        long now = System.currentTimeMillis() / 1000;
        // The last two arguments, 7200 and 3600, become the expiry and refresh times relative to
        // now, as the next assertions show.
        BizPersistUtil.saveUser(context, new User(7, 1, "shop", "alice", 1, "a1", "r1", 7200, 3600));
        assertEquals("a1", BizPersistUtil.getAccessToken(context));
        // A one-second tolerance covers the clock moving on between taking now and saving the
        // user.
        assertTrue(Math.abs(BizPersistUtil.getTokenRefreshTime(context) - (now + 3600)) <= 1);
        assertTrue(Math.abs(BizPersistUtil.getTokenExpireTime(context) - (now + 7200)) <= 1);

        // Gson fills RefreshToken from the server's JSON shape, with the tokens nested under
        // "token".
        RefreshToken refreshed = new Gson().fromJson(
                "{\"token\":{\"accessToken\":\"a2\",\"refreshToken\":\"r2\",\"expireIn\":600,\"refreshIn\":300}}", RefreshToken.class);
        BizPersistUtil.saveRefreshToken(context, refreshed);
        assertEquals("a2", BizPersistUtil.getAccessToken(context));
        assertEquals("r2", BizPersistUtil.getRefreshToken(context));
        // With expireIn 600 the expiry moves from now + 7200 to at most now + 601.
        assertTrue(BizPersistUtil.getTokenExpireTime(context) <= now + 601);

        BizPersistUtil.setWeakPasswordStatus(context, 0);
        assertEquals(0, BizPersistUtil.getWeakPassword(context));
        BizPersistUtil.clearUser(context);
        // After clearUser the token reads back null and the expiry time reads back 0.
        assertNull(BizPersistUtil.getAccessToken(context));
        assertEquals(0, BizPersistUtil.getTokenExpireTime(context));
    }

    /** Login names come back latest first, once each; a password is kept only while asked for. */
    @Test
    public void loginHistoryAndKeptPasswords() {
        // With nothing saved, the history is null rather than an empty list.
        assertNull(BizPersistUtil.getLoginHistory(context));
        BizPersistUtil.saveLogin(context, "alice");
        BizPersistUtil.saveLogin(context, "bob");
        // bob was saved after alice, but saveLastLogin puts alice first, and each name appears
        // once.
        BizPersistUtil.saveLastLogin(context, "alice");
        assertEquals(Arrays.asList("alice", "bob"), BizPersistUtil.getAccountHistory(context));

        BizPersistUtil.saveAccountInfo(context, new AccountLoginInfo("alice", "shop", "secret", "", 1, 1));
        assertEquals("secret", BizPersistUtil.getAccountSavingInfo(context, "alice").getPassword());
        // The same login saved again with last argument 0 instead of 1 drops the kept password.
        BizPersistUtil.saveAccountInfo(context, new AccountLoginInfo("alice", "shop", "secret", "", 1, 0));
        assertNull(BizPersistUtil.getAccountSavingInfo(context, "alice"));
    }
}
