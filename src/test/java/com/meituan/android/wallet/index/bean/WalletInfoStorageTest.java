/*
 * Robolectric tests of WalletInfoStorage, cached under the app cache dir in "wallet_info". logIn
 * passes MTPayConfig.a a provider whose getUserId returns the given id. The first test shows three
 * cases: a user with nothing stored gets the default WalletInfo, a stored info comes back as the
 * same object to its user, and another user gets the defaults. The second drops the singleton to
 * start a new storage and shows that the saved info comes back only while the value under
 * VERSION_KEY in SP_NAME preferences is unchanged. tearDown nulls the static instance so each test
 * builds its own storage.
 */
package com.meituan.android.wallet.index.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WalletInfoStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String cache = new File(app.getCacheDir(), "wallet_info").getPath();

    @After
    public void tearDown() {
        WalletInfoStorage.instance = null;
    }

    private static void logIn(String userId) {
        MTPayProvider provider = (MTPayProvider) Proxy.newProxyInstance(MTPayProvider.class.getClassLoader(),
                new Class<?>[]{MTPayProvider.class},
                (proxy, method, args) -> method.getName().equals("getUserId") ? userId : null);
        MTPayConfig.a(RuntimeEnvironment.getApplication(), provider);
    }

    @Test
    public void eachUserGetsTheirCachedHomeOrTheDefaults() {
        logIn("u1");
        WalletInfoStorage storage = WalletInfoStorage.getInstance(app, cache);
        storage.setCacheDir(cache);
        WalletInfo defaults = storage.getWalletInfo(app);
        assertEquals("meituanpayment://wallet/bankcardbinding", defaults.getFuncsInfo().get(0).getLink());
        assertEquals("meituanpayment://wallet/cashticket", defaults.getFuncsInfo().get(1).getLink());
        // The first default settings row has no link, unlike the second.
        assertNull(defaults.getSettingsInfo().get(0).getLink());
        assertEquals("meituanpayment://wallet/paymanagement", defaults.getSettingsInfo().get(1).getLink());

        WalletInfo home = new WalletInfo();
        home.setUserId("u1");
        storage.updataWalletInfoList(app, home);
        // assertSame shows the storage hands back the object it was given, not a rebuilt one.
        assertSame(home, storage.getWalletInfo(app));

        logIn("u2");
        assertNotSame(home, storage.getWalletInfo(app));
        // u2 has nothing stored, so u2 gets the defaults with two function entries.
        assertEquals(2, storage.getWalletInfo(app).getFuncsInfo().size());
    }

    @Test
    public void aNewProcessRestoresTheSavedHomeOnlyForTheSameVersion() {
        logIn("u1");
        WalletInfoStorage storage = WalletInfoStorage.getInstance(app, cache);
        storage.setCacheDir(cache);
        WalletInfo home = new WalletInfo();
        home.setUserId("u1");
        storage.updataWalletInfoList(app, home);

        // With the singleton gone, the next getInstance builds a new storage, which must still
        // return u1's saved info.
        WalletInfoStorage.instance = null;
        assertEquals("u1", WalletInfoStorage.getInstance(app, cache).getWalletInfo(app).getUserId());

        WalletInfoStorage.instance = null;
        // Writing "old" under VERSION_KEY makes the stored version differ, so the new storage
        // returns info with no user id instead of u1's.
        app.getSharedPreferences(WalletInfoStorage.SP_NAME, 0).edit()
                .putString(WalletInfoStorage.VERSION_KEY, "old").commit();
        assertNull(WalletInfoStorage.getInstance(app, cache).getWalletInfo(app).getUserId());
    }
}
