/*
 * Exercises third-party login through a BridgePage and the OAuth module, on a local server holding
 * several bindings. setUp registers two JS handlers under test names and sets an OAuthHook that
 * maps each type to an intent whose action ends in that type. The other method names used here
 * reach handlers the page resolves itself. signIn() calls a method, checks and consumes the
 * provider's intent, delivers the provider's answer and waits for the page's answer, while logIn()
 * signs an account in directly.
 */
package com.meituan.passport.oauthlogin;

import static org.junit.Assert.assertEquals;
import static com.meituan.passport.BindPhoneActivityTest.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.passport.BindPhoneActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.interfaces.OAuthProvider;
import com.meituan.passport.oauthlogin.jsbridge.QQLoginJSHandler;
import com.meituan.passport.oauthlogin.jsbridge.WechatUpdateAvatarHandler;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import apiserver.ApiServer;
import apiserver.PassportApi;

/**
 * Login with a third-party account: from the login page's OAuth module, from a page's QQ sign-in, and a
 * page's update of the avatar from WeChat, through the provider's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {
    ApiServer server;
    PassportApi passport;
    UserCenter userCenter;
    BridgePage page;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        passport.addAccount("xiaohong", "", "secret-2");
        // qq-token-1 and wx-code-1 belong to the first account, which has a mobile; qq-token-2
        // belongs to the second account, which the bind-phone test uses. Nothing binds qq-token-3
        // until the last test.
        passport.bindOAuth("tencent", "qq-token-1", "xiaoming");
        passport.bindOAuth("tencent", "qq-token-2", "xiaohong");
        passport.bindOAuth("weixin", "wx-code-1", "xiaoming");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        PassportPlugins.getInstance().a(new OAuthHook() {
            @Override
            public String a() {
                return "1001";
            }

            @Override
            public Intent getOAuthIntent(String type) {
                return new Intent("provider.signin." + type);
            }
        });
        JsHandlerFactory.registerJsHandler("test.loginByQQ", QQLoginJSHandler.class);
        JsHandlerFactory.registerJsHandler("test.updateAvatarByWechat", WechatUpdateAvatarHandler.class);
        // Each test gets a page on a fresh activity; calls, started activities and answers are all
        // read through it.
        page = new BridgePage(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /** The page calls method; the provider's screen opens and answers extras. */
    JSONObject signIn(String method, String type, String key, String credential) throws Exception {
        return signIn("c", method, type, key, credential);
    }

    /**
     * The id keys the page's answer, so a test that makes several calls gives each call its own
     * id.
     */
    JSONObject signIn(String id, String method, String type, String key, String credential) throws Exception {
        page.call(method, null, id);
        // getNextStartedActivity also removes the intent, so a later check sees only what comes
        // after it.
        assertEquals("provider.signin." + type, shadowOf(page.activity).getNextStartedActivity().getAction());
        // Delivers the provider's result with request code 1, carrying the type and the credential
        // under the given key.
        page.container.a(1, Activity.RESULT_OK, new Intent().putExtra("type", type).putExtra(key, credential));
        // A throw from answer() is treated as not yet answered.
        await(() -> {
            try {
                return page.answer(id) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return page.answer(id);
    }

    @Test
    public void loginPageModuleLogsTheBoundUserIn() throws Exception {
        FragmentActivity activity = (FragmentActivity) page.activity;
        Fragment loginPage = new Fragment();
        // A plain fragment tagged login is added as the page the module answers for.
        activity.getSupportFragmentManager().beginTransaction().add(loginPage, "login").commitNow();
        OAuthProvider module = ServiceLoader.getServices(OAuthProvider.class, "passport.oauthlogin").get(0);
        assertEquals("provider.signin.weixin", module.getOAuthIntent("weixin").getAction());
        // Hands the module the provider's result directly, as the index page, with the code bound
        // to the first account.
        module.onActivityResult(loginPage, "index", 1, Activity.RESULT_OK,
                new Intent().putExtra("type", "weixin").putExtra("code", "wx-code-1"));
        await(() -> userCenter.isLogin());
        assertEquals("xiaoming", userCenter.getUser().username);
    }

    @Test
    public void qqSignInLogsTheBoundUserIn() throws Exception {
        JSONObject answer = signIn("test.loginByQQ", "tencent", "access_token", "qq-token-1");
        assertTrue(userCenter.isLogin());
        assertEquals("xiaoming", userCenter.getUser().username);
        // The page answers with the user id under the key "succeed, userid: ", and that id must
        // match the logged-in user.
        assertEquals(userCenter.getUser().id, answer.getLong("succeed, userid: "));
    }

    @Test
    public void wechatSignInFromTheHandlerTableLogsTheBoundUserIn() throws Exception {
        JSONObject answer = signIn("meituan.loginByWechat", "weixin", "code", "wx-code-1");
        assertEquals("xiaoming", userCenter.getUser().username);
        assertEquals(userCenter.getUser().id, answer.getLong("succeed, userid: "));
    }

    @Test
    public void accountWithoutMobileIsSentToBindOne() throws Exception {
        page.call("test.loginByQQ", null, "c");
        // Consumes the provider's intent, so the next started activity seen is the one the login
        // starts.
        shadowOf(page.activity).getNextStartedActivity();
        page.container.a(1, Activity.RESULT_OK, new Intent().putExtra("type", "tencent").putExtra("access_token", "qq-token-2"));
        await(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is expected to receive a non-empty ticket.
        assertTrue(bind.getStringExtra(BindPhoneActivity.BIND_PHONE_TICKET).length() > 0);
    }

    @Test
    public void wechatAvatarUpdatesOnlyForTheSignedInUser() throws Exception {
        page.call("test.updateAvatarByWechat", null, "n");
        // Without a login the page answers at once, with no wait, with an error message.
        assertEquals("请登录", page.answer("n").getString("errorMsg"));

        logIn("xiaoming");
        JSONObject answer = signIn("test.updateAvatarByWechat", "weixin", "code", "wx-code-1");
        // The avatar is the server's value for this code, returned inside userInfo as a JSON
        // string.
        assertEquals("weixin:wx-code-1", new JSONObject(answer.getString("userInfo")).getString("avatar"));
    }

    void logIn(String login) throws Exception {
        User user = new User();
        user.username = login;
        user.token = passport.signIn(login);
        userCenter.loginSuccess(user, 0);
    }

    @Test
    public void qqBindFromTheHandlerTableBindsTheSignedInUserAndAsksBeforeTakingItFromAnother() throws Exception {
        passport.addAccount("xiaogang", "13900139000", "secret-3");
        logIn("xiaogang");
        // qq-token-3 is first bound to the third account, which is signed in just above.
        assertEquals("success", signIn("b", "meituan.bindQQ", "tencent", "access_token", "qq-token-3").getString("status"));

        logIn("xiaoming");
        page.call("meituan.bindQQ", null, "c");
        shadowOf(page.activity).getNextStartedActivity();
        page.container.a(1, Activity.RESULT_OK, new Intent().putExtra("type", "tencent").putExtra("access_token", "qq-token-3"));
        FragmentActivity activity = (FragmentActivity) page.activity;
        // The token is now held by another account, so the page shows a tips dialog before it
        // answers.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null);
        assertNull(page.answer("c"));
        DialogFragment tips = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");
        ((AlertDialog) tips.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            try {
                return page.answer("c") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // After the confirmation the bind succeeds.
        assertEquals("success", page.answer("c").getString("status"));

        userCenter.logout();
        // Signing in with the token now logs in the first account, which shows the binding moved.
        signIn("d", "test.loginByQQ", "tencent", "access_token", "qq-token-3");
        assertEquals("xiaoming", userCenter.getUser().username);
    }
}
