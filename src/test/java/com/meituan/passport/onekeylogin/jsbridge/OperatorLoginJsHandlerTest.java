/*
 * Tests the carrier login module that ServiceLoader finds under passport.operatorlogin, together
 * with the bridge calls that read its pre-login number or open its login dialog. Its static
 * helpers are shared by the other carrier tests. chinaMobileSim resets the login util and installs
 * operator hooks, preLoggedInSim adds a masked number and runs init and pre-login, noSim clears
 * all of it, and awaitLogin pumps the main looper until UserCenter reports a login. Here, setUp
 * runs chinaMobileSim and init before every test and records the init callbacks in heard.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.e.j;
import com.dianping.titans.js.BridgePage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.interfaces.OperatorInitListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The carrier one-key login module and the page's calls that ask it for the SIM's number. */
@RunWith(RobolectricTestRunner.class)
public class OperatorLoginJsHandlerTest {
    /**
     * Records init callbacks in order; a successful init leaves exactly [init].
     */
    final List<String> heard = new ArrayList<>();
    OperatorProvider module;

    /** A China Mobile SIM, with the app's carrier keys. */
    public static void chinaMobileSim() {
        j.operator = "1";
        // Clearing the cached util and its initialized flag makes the next init run again instead
        // of keeping a previous test's state.
        OperatorLoginUtil.instance = null;
        OperatorLoginUtil.initialized = false;
        // The first hook slot supplies the app id, key and operator type; the other three slots
        // are left null.
        PassportPlugins.getInstance().setOperatorHooks(new OperatorHook() {
            @Override
            public String getAppId() {
                return "300011";
            }

            @Override
            public String getAppKey() {
                return "key";
            }

            @Override
            public String getOperatorType() {
                return "1";
            }
        }, null, null, null);
    }

    /** A China Mobile SIM whose pre-login got the masked number 138****0000. */
    public static void preLoggedInSim() {
        chinaMobileSim();
        // Set before init and pre-login, so the pre-login result carries this masked number.
        AuthnHelper.securityPhone = "138****0000";
        OperatorProvider sim = ServiceLoader.getServices(OperatorProvider.class, "passport.operatorlogin").get(0);
        sim.init(RuntimeEnvironment.getApplication(), null);
        sim.preLogin("test", null);
    }

    /** Runs the main looper until the user is logged in. */
    public static void awaitLogin(UserCenter userCenter) throws InterruptedException {
        // Each poll idles the main looper before checking isLogin, so that posted callbacks can
        // run and finish the login.
        com.meituan.passport.BindPhoneActivityTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return userCenter.isLogin();
        });
    }

    @Before
    public void setUp() {
        chinaMobileSim();
        // Takes the first registered OperatorProvider; the listener passed to init feeds heard.
        module = ServiceLoader.getServices(OperatorProvider.class, "passport.operatorlogin").get(0);
        module.init(RuntimeEnvironment.getApplication(), new OperatorInitListener() {
            @Override
            public void onInitSuccess() {
                heard.add("init");
            }

            @Override
            public void onInitFail() {
                heard.add("init failed");
            }
        });
    }

    @After
    public void tearDown() {
        noSim();
    }

    /**
     * Clears the masked number, the token and all four operator hooks, so the next test starts
     * with no SIM.
     */
    public static void noSim() {
        j.operator = "-1";
        AuthnHelper.securityPhone = null;
        AuthnHelper.token = null;
        PassportPlugins.getInstance().setOperatorHooks(null, null, null, null);
    }

    @Test
    public void pageReadsTheNumberThatThePreLoginGot() throws Exception {
        AuthnHelper.securityPhone = "138****0000";
        assertEquals("[init]", heard.toString());
        assertTrue(module.isOperatorLoginSupported());
        module.preLogin("test", null);
        assertEquals("138****0000", module.getPhoneNumber());

        BridgePage page = new BridgePage();
        page.call("meituan.getChinaOperatorPhoneNumber", null, "n");
        // The answer's result is itself a JSON string, so it is parsed a second time.
        JSONObject result = new JSONObject(page.answer("n").getString("result"));
        assertEquals("138****0000", result.getString("securityPhone"));
        // operatorType echoes the value returned by the hook's getOperatorType.
        assertEquals("1", result.getString("operatorType"));
    }

    @Test
    public void dialogRequestAnswersThePageOnceTheUserLogsIn() throws Exception {
        AuthnHelper.securityPhone = "138****0000";
        module.preLogin("test", null);
        BridgePage page = new BridgePage();
        page.call("meituan.showChinaOperatorLoginDialog", new JSONObject().put("cid", "c_page"), "d");
        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = "t";
        // The handler listens for the login from the io thread: log in until it has heard one.
        for (int tries = 0; page.answer("d") == null && tries < 100; tries++) {
            Thread.sleep(20);
            userCenter.loginSuccess(user, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Logs out so the login made above does not carry into the next test.
        userCenter.logout();
        assertEquals("success", page.answer("d").getString("status"));
    }

    @Test
    public void dialogRequestIsRefusedWithoutCidOrNumber() throws Exception {
        // No securityPhone is set here, so pre-login leaves no number and the answer carries no
        // result.
        module.preLogin("test", null);
        BridgePage page = new BridgePage();
        page.call("meituan.getChinaOperatorPhoneNumber", null, "n");
        assertFalse(page.answer("n").has("result"));

        // Without a cid, the request answers errorCode -3.
        page.call("meituan.showChinaOperatorLoginDialog", new JSONObject(), "d");
        assertEquals(-3, page.answer("d").getInt("errorCode"));
        // With a cid but no pre-login number, it answers status fail with errorCode -1, which
        // tells the two refusals apart.
        page.call("meituan.showChinaOperatorLoginDialog", new JSONObject().put("cid", "c_page"), "d");
        JSONObject refused = page.answer("d");
        assertEquals("fail", refused.getString("status"));
        assertEquals(-1, refused.getInt("errorCode"));
    }
}
