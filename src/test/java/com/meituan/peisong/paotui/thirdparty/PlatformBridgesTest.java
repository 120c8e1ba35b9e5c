/*
 * Drives the two take-out platform bridges, which CaptureFactory gives for types 2 and 1, against
 * BPlatformApi and EPlatformApi handlers registered on the QuickStart server. setUp parses a
 * quick-publish config whose content holds each bridge's base URL, then clears BaiduHttp's cached
 * instance so the b bridge uses this test's server. Each bridge call receives a record() callback
 * that flattens its result into one string in seen. next() waits for that string, so the calls and
 * their assertions alternate strictly in order.
 */
package com.meituan.peisong.paotui.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.thirdparty.b.BaiduHttp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.BPlatformApi;
import apiserver.EPlatformApi;

/** The two take-out platforms' bridges, as the quick-publish model drives them, on their servers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBridgesTest {
    QuickStart start;
    BPlatformApi b;
    EPlatformApi e;
    final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        // Both APIs are registered on the one QuickStart server before the config is built,
        // because the base URLs are derived from that server.
        b = BPlatformApi.register(start.server);
        e = EPlatformApi.register(start.server);
        JSONObject config = new JSONObject().put("bBaseParam", BPlatformApi.accountBaseUrl(start.server))
                .put("bOrderParam", BPlatformApi.orderBaseUrl(start.server)).put("eParam", EPlatformApi.baseUrl(start.server));
        // The config arrives as a JSON string whose content field is itself serialised JSON, with
        // confusion set to 0.
        QuickConfigParser.getInstance().parseConfig(new JSONObject().put("confusion", 0).put("content", config.toString()).toString());
        resetBaiduHttp();
    }

    /** The b client keeps its first base URL for the process; each test has its own server. */
    public static void resetBaiduHttp() throws Exception {
        // The field is static, so setting it to null through reflection makes the next use build a
        // new client.
        Field instance = BaiduHttp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        start.stop();
    }

    <T> Callback<T> record() {
        // Results are flattened as follows: an OrderList gives its bill ids and then hasMore, for
        // example "b21 false"; a list of shops gives each id and name; a LatLng gives "lat,lng"; a
        // Bitmap gives "bitmap"; anything else gives String.valueOf. Errors give "errno errmsg".
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                StringBuilder sb = new StringBuilder();
                if (result instanceof OrderList) {
                    for (BillBean bill : ((OrderList) result).data) {
                        sb.append(bill.billId).append(' ');
                    }
                    sb.append(((OrderList) result).hasMore);
                } else if (result instanceof List) {
                    // Shops are joined with no separator between them, which is enough for the
                    // single shop each test sets up.
                    for (Object shop : (List<?>) result) {
                        sb.append(((ShopBean) shop).id).append(' ').append(((ShopBean) shop).shopName);
                    }
                } else if (result instanceof LatLng) {
                    sb.append(((LatLng) result).latitude).append(',').append(((LatLng) result).longitude);
                } else {
                    // A successful login has a null result, which shows up here as the string
                    // "null".
                    sb.append(result instanceof Bitmap ? "bitmap" : String.valueOf(result));
                }
                seen.add(sb.toString());
            }

            @Override
            public void onError(int errno, String errmsg) {
                seen.add(errno + " " + errmsg);
            }
        };
    }

    /**
     * Remembers the current size and waits for one more entry, advancing the main looper clock by
     * 20 ms on each turn so that delayed posts run. After 10 seconds seen.get(n) throws because
     * the entry is missing.
     */
    String next() throws InterruptedException {
        int n = seen.size();
        for (long end = System.currentTimeMillis() + 10000; seen.size() == n && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // The bridges answer cached lists with a short delay on the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return seen.get(n);
    }

    @Test
    public void theBBridgePagesTheSignedInShopsOrdersTwentyAtATimeUntilTheSessionEnds() throws Exception {
        b.addAccount("shop-b", "pw-b", "b9", "老李小炒");
        // 21 orders are added so that the first page of 20 reports more to come and page 2 holds
        // only b21.
        for (int i = 1; i <= 21; i++) {
            b.addOrder("shop-b", "b" + i, "中关村" + i, "1380000" + i, 1700000000L + i);
        }
        AbstractPlatform platform = CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 2);
        // Before login, the order list is refused with 10002.
        platform.loadOrderList("b9", 1, record());
        assertEquals("10002 用户未登录", next());

        platform.login("shop-b", "pw-b", null, record());
        assertEquals("null", next());
        platform.loadShopList(record());
        assertEquals("b9 老李小炒", next());
        platform.loadOrderList("b9", 1, record());
        String first = next();
        // Only the two ends of the first page are checked: it starts at b1 and b2 and ends with
        // b20 and hasMore true.
        assertTrue(first, first.startsWith("b1 b2 ") && first.endsWith(" b20 true"));
        platform.loadOrderList("b9", 2, record());
        assertEquals("b21 false", next());
    }

    @Test
    public void theEBridgeSignsInPastItsCaptchaAndLoadsTheShopsOrdersAndACustomersPlace() throws Exception {
        e.addAccount("shop-e", "pw-e", "13800000001", 501, "老王面馆", "望京SOHO");
        e.addOrder("shop-e", "e1", 501, "张三", 39.99, 116.47);
        AbstractPlatform platform = CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 1);
        // The sign-in sequence runs in order: a wrong password is refused, the right password
        // without a captcha asks for one, loadCaptcha returns an image and makes the server issue
        // a code, and captchaOf reads that code back for the final login.
        platform.login("shop-e", "wrong", null, record());
        assertEquals("10001 用户名或密码错误", next());
        platform.login("shop-e", "pw-e", null, record());
        assertEquals("10001 请输入正确的验证码", next());
        platform.loadCaptcha("shop-e", null, record());
        assertEquals("bitmap", next());
        platform.login("shop-e", "pw-e", e.captchaOf("shop-e"), record());
        assertEquals("null", next());

        // After login the bridge remembers the account name that was used.
        assertEquals("shop-e", platform.getLoginName());
        platform.loadShopList(record());
        assertEquals("501 老王面馆", next());
        platform.loadOrderList("501", 1, record());
        // There is only one order, so hasMore is false.
        assertEquals("e1 false", next());
        // Looks up the customer's place by order id and gets that order's coordinates.
        platform.loadLatLng("e1", null, record());
        assertEquals("39.99,116.47", next());

        // A session that the server no longer knows signs the account out.
        e.signOutAll();
        // Once the server has dropped every session, the next call reports 10002 and the bridge
        // marks itself as signed out.
        platform.loadOrderList("501", 1, record());
        assertEquals("10002 登录失效，请重新登录", next());
        assertFalse(platform.isLoggedIn());
    }
}
