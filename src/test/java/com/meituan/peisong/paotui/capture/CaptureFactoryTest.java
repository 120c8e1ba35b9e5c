/*
 * Tests that CaptureFactory hands out a shop-loading platform for a type, keeps one instance per
 * type and loads a merchant's shops from a local API server. setUp registers an account with two
 * shops and signs it in. It then gives CaptureFactory an EnvironmentProvider whose common params
 * return the current token field. Changing token mid-test therefore changes what the next load
 * sends, and the test uses this to get a login error.
 */
package com.meituan.peisong.paotui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;

@RunWith(RobolectricTestRunner.class)
public class CaptureFactoryTest {
    ApiServer server;
    /**
     * One entry per finished load, either the flattened shop list or "errno errmsg"; loadShops
     * waits on its size.
     */
    final List<String> seen = new ArrayList<>();
    /**
     * volatile because the provider may read it on a network thread while the test thread writes
     * it.
     */
    volatile String token;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The signed-in merchant and its two shops.
        AccountApi accounts = AccountApi.register(server);
        LegworkApi legwork = LegworkApi.register(server, accounts);
        // signIn returns the token that getCommonParams passes as accountToken.
        token = accounts.signIn(accounts.addAccount("laowang", "laowang123", "13800000000", "老王"));
        legwork.addShop("laowang", "p1", "店1");
        legwork.addShop("laowang", "p2", "店2");
        // Sets up the network layer with the application before any platform makes a request.
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        // Clears any platform cached by an earlier test so getPlatform builds a new one wired to
        // this server.
        CaptureFactory.platform = null;
        CaptureFactory.setEnvironment("channel", new EnvironmentProvider() {
            @Override
            public Map<String, Object> getCommonParams() {
                return Collections.<String, Object>singletonMap("accountToken", token);
            }

            @Override
            public String getBaseUrl() {
                return server.baseUrl();
            }

            @Override
            public String getChannel() {
                return "merchant-1";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts a load and waits up to 10 s, draining the main looper, until a callback adds one
     * entry to seen. If the wait times out, seen is unchanged and the caller's get fails.
     */
    void loadShops(AbstractPlatform platform) throws InterruptedException {
        int before = seen.size();
        platform.loadShopList(new Callback<List<ShopBean>>() {
            @Override
            public void onSuccess(List<ShopBean> result) {
                // Flattens the list to "id name;" per shop, so the two shops from setUp give "p1
                // 店1;p2 店2;".
                StringBuilder sb = new StringBuilder();
                for (ShopBean shop : result) {
                    sb.append(shop.id).append(' ').append(shop.shopName).append(';');
                }
                seen.add(sb.toString());
            }

            @Override
            public void onError(int errno, String errmsg) {
                seen.add(errno + " " + errmsg);
            }
        });
        for (long end = System.currentTimeMillis() + 10000; seen.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void meituanPlatformLoadsTheMerchantsShops() throws Exception {
        // Type 0 gives no platform, and type 3 gives the platform these shops load from.
        assertNull(CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 0));
        AbstractPlatform platform = CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 3);
        loadShops(platform);
        assertEquals("p1 店1;p2 店2;", seen.get(0));

        // The server does not recognise this token, and the platform passes its error to onError.
        token = "expired";
        loadShops(platform);
        assertEquals("10002 请重新登录", seen.get(1));
        // Identity check that asking again for the same type returns the cached instance.
        assertTrue(CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 3) == platform);
    }
}
