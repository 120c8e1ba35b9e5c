/*
 * Drives the quick login screen against the b and e platform fakes, which are registered on
 * QuickStart's server, after giving the quick config parser their base URLs. The account-tab test
 * types a wrong password, which brings up the captcha, then a wrong captcha, then the right one.
 * After that the screen finishes OK and starts the waybill list for type 2, which shows the
 * account's single order. The mobile-tab test asks for an SMS code, fails with a different code,
 * then signs in with the right one on platform 1. Pages are reached through the pager adapter, and
 * each wait polls while idling the main looper.
 */
package com.meituan.banma.errand.quickpublish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.thirdparty.PlatformBridgesTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import apiserver.BPlatformApi;
import apiserver.EPlatformApi;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {
    QuickStart start;
    BPlatformApi b;
    EPlatformApi e;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        b = BPlatformApi.register(start.server);
        // Account "shop-b" with password "pw-b" and one order "b1", which the waybill list must
        // show.
        b.addAccount("shop-b", "pw-b", "b9", "老李小炒");
        b.addOrder("shop-b", "b1", "中关村1号", "13800000011", 1700000000L);
        e = EPlatformApi.register(start.server);
        // The mobile tab types this account's phone, and that phone becomes platform 1's login
        // name after sign-in.
        e.addAccount("shop-e", "pw-e", "13800000001", 501, "老王面馆", "望京SOHO");
        // The platforms' addresses, as the quick config carries them (nothing in the app loads it).
        JSONObject config = new JSONObject().put("bBaseParam", BPlatformApi.accountBaseUrl(start.server))
                .put("bOrderParam", BPlatformApi.orderBaseUrl(start.server)).put("eParam", EPlatformApi.baseUrl(start.server));
        // The config is passed as text inside the wrapper's "content" field.
        QuickConfigParser.getInstance().parseConfig(new JSONObject().put("confusion", 0).put("content", config.toString()).toString());
        PlatformBridgesTest.resetBaiduHttp();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /**
     * Same polling as the message center test: 20 ms steps for up to 10 s, idling the main looper
     * each turn. A timeout falls through to the asserts.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void aWrongPasswordAsksForTheCaptchaAndTheRightOnesSignInAndOpenTheList() throws Exception {
        // Platform 2 with the flag true; with these arguments the adapter holds a single page, as
        // checked next.
        Intent intent = QuickLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 2, true);
        QuickLoginActivity screen = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        assertEquals(1, screen.quickLoginPageAdapter.getCount());
        View page = screen.quickLoginPageAdapter.getItem(0).getView();
        TextView error = page.findViewById(R.id.error_text);

        type(page, R.id.account_name, "shop-b");
        type(page, R.id.account_password, "wrong");
        page.findViewById(R.id.account_login).performClick();
        // The first failed password makes the captcha field visible.
        waitFor(() -> page.findViewById(R.id.verify_view).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", error.getText().toString());

        // The right password with a wrong captcha is refused too.
        type(page, R.id.account_password, "pw-b");
        type(page, R.id.verify_code, "x");
        page.findViewById(R.id.account_login).performClick();
        // Also waits until the fake has issued a captcha for its latest token, because the right
        // code is read from it next.
        waitFor(() -> "验证码错误".equals(error.getText().toString()) && b.captchaOf(b.lastToken()).length() > 0);
        assertEquals("验证码错误", error.getText().toString());

        // The captcha the fake issued for the latest token is typed, so the third attempt passes.
        type(page, R.id.verify_code, b.captchaOf(b.lastToken()));
        page.findViewById(R.id.account_login).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaybillListActivity.class.getName(), list.getComponent().getClassName());
        // The waybill list is opened for type 2, the same platform the login used.
        assertEquals(2, list.getIntExtra(WaybillListActivity.TYPE_KEY, 0));
        AbstractPlatform platform = CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 2);
        assertTrue(platform.isLoggedIn());
        assertEquals("shop-b", platform.getLoginName());

        // The list shows the signed-in shop's orders.
        ActivityController<WaybillListActivity> waybills = Robolectric.buildActivity(WaybillListActivity.class, list).setup();
        // The list loads its orders from the server, so it is polled until it holds the single
        // order.
        waitFor(() -> waybills.get().waybillListAdapter.getCount() == 1);
        assertEquals("b1", waybills.get().waybillListAdapter.getItem(0).billId);
        // Torn down here, before tearDown stops the server.
        waybills.pause().stop().destroy();
    }

    @Test
    public void theMobileTabSignsInWithTheCodeSentToThePhoneOnly() throws Exception {
        QuickLoginActivity screen = Robolectric.buildActivity(QuickLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class).putExtra(QuickLoginActivity.ACCOUNT_TYPE, 1)).setup().get();
        // Page 1 of the pager is the mobile tab. Idling runs the page switch before its view is
        // read.
        screen.quickLoginViewpager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.quickLoginPageAdapter.getItem(1).getView();
        TextView error = page.findViewById(R.id.error_text);

        type(page, R.id.mobile, "13800000001");
        page.findViewById(R.id.getCode).performClick();
        // The get-code button turning disabled shows that the code request went out.
        waitFor(() -> !page.findViewById(R.id.getCode).isEnabled());
        String code = e.verifyCodeOf("13800000001");

        // Types a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(page, R.id.dynamicCode, "000000".equals(code) ? "111111" : "000000");
        page.findViewById(R.id.mobile_login).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("短信验证码错误", error.getText().toString());

        type(page, R.id.dynamicCode, code);
        page.findViewById(R.id.mobile_login).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Platform 1's login name is the phone number typed on the mobile tab.
        assertEquals("13800000001", CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 1).getLoginName());
    }
}
