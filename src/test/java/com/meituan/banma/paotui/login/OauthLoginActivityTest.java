/*
 * Covers four ways OauthLoginActivity signs in: Weibo SSO, a web page whose redirect carries the
 * token, WeChat answering through a broadcast, and WeChat when it is absent. Each test initialises
 * ApplicationContext and builds the screen from an intent carrying the platform type. The
 * successful paths end with RESULT_OK and an OauthResult, or WeChat's code, in the result intent.
 */
package com.meituan.banma.paotui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OauthLoginActivityTest {

    /**
     * Clears the current activity so a screen from one test is not seen by the next.
     */
    @After
    public void forgetTheScreen() {
        ApplicationContext.currentActivity = null;
    }

    private OauthLoginActivity open(String type) {
        // As the app's start does (ApplicationContextInitTask): the toasts go through it.
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OauthLoginActivity.class)
                .putExtra(OauthLoginActivity.KEY_TYPE, type);
        return Robolectric.buildActivity(OauthLoginActivity.class, intent).setup().get();
    }

    @Test
    public void aWeiboSignInIsKeptAndHandedBack() {
        // Queued before open() because the screen starts the sign-in while it is being set up.
        SsoHandler.signInNext(new Oauth2AccessToken("tok-1", "uid-7", 3600));
        OauthLoginActivity screen = open("sina");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        OauthResult result = (OauthResult) shadowOf(screen).getResultIntent().getSerializableExtra(OauthLoginActivity.KEY_OAUTH_RESULT);
        assertEquals("tok-1", result.getAccessToken());
        // Besides handing the result back, the screen stores it in OauthManager under its type,
        // where the user id is read back.
        assertEquals("uid-7", OauthManager.getInstance(screen).getOauthResult("sina").getUserId());
    }

    @Test
    public void aWebSignInReadsTheTokenFromTheRedirect() {
        OauthLoginActivity screen = open("renren");
        // Calls the page-start callback directly with a redirect whose token, expiry and user are
        // in the part after '#', so the screen must read that part rather than a query string.
        screen.onPageStarted((WebView) screen.findViewById(com.meituan.banma.paotui.R.id.oauth_webview), "https://example.invalid/cb#access_token=tok-2&expires_in=60&uid=u2", null);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        OauthResult result = (OauthResult) shadowOf(screen).getResultIntent().getSerializableExtra(OauthLoginActivity.KEY_OAUTH_RESULT);
        assertEquals("tok-2", result.getAccessToken());
        assertEquals("renren", result.getType());
    }

    @Test
    public void weChatsAnswerToAFriendsSignInIsHandedBack() {
        // The finally reset keeps WXStandIn's installed state from leaking into the test that
        // expects WeChat to be missing.
        WXStandIn.install(0x21020001);
        try {
            OauthLoginActivity screen = open("weixin_friends");
            // The first request the friends type sends asks for both the userinfo and the action
            // scope.
            assertEquals("snsapi_userinfo,snsapi_action", ((SendAuth.Req) WXStandIn.sent().get(0)).scope);
            // WeChat's answer as the app's WeChat entry screen broadcasts it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(OauthLoginActivity.WEIXIN_SHARE_ACTION)
                    .putExtra("result", 0).putExtra("code", "code-9"));
            // The broadcast is delivered on the main looper, so it is idled before the result is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals("code-9", shadowOf(screen).getResultIntent().getStringExtra("code"));
        } finally {
            WXStandIn.reset();
        }
    }

    @Test
    public void weChatSignInWithoutWeChatSaysSoAndCloses() {
        OauthLoginActivity screen = open("weixin");
        assertTrue(screen.isFinishing());
        // With WeChat absent, the screen shows a toast and finishes at once; no result code is
        // checked here.
        assertTrue(ShadowToast.showedToast("未安装微信"));
    }
}
