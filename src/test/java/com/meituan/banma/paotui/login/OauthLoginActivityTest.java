package com.meituan.banma.paotui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OauthLoginActivityTest {

    private OauthLoginActivity open(String type) {
        // As the app's start does (ApplicationContextInitTask): the toasts go through it.
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OauthLoginActivity.class)
                .putExtra(OauthLoginActivity.KEY_TYPE, type);
        return Robolectric.buildActivity(OauthLoginActivity.class, intent).setup().get();
    }

    @Test
    public void aWeiboSignInIsKeptAndHandedBack() {
        SsoHandler.signInNext(new Oauth2AccessToken("tok-1", "uid-7", 3600));
        OauthLoginActivity screen = open("sina");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        OauthResult result = (OauthResult) shadowOf(screen).getResultIntent().getSerializableExtra(OauthLoginActivity.KEY_OAUTH_RESULT);
        assertEquals("tok-1", result.getAccessToken());
        assertEquals("uid-7", OauthManager.getInstance(screen).getOauthResult("sina").getUserId());
    }

    @Test
    public void aWebSignInReadsTheTokenFromTheRedirect() {
        OauthLoginActivity screen = open("renren");
        screen.onPageStarted((WebView) screen.findViewById(com.meituan.banma.paotui.R.id.oauth_webview), "https://example.invalid/cb#access_token=tok-2&expires_in=60&uid=u2", null);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        OauthResult result = (OauthResult) shadowOf(screen).getResultIntent().getSerializableExtra(OauthLoginActivity.KEY_OAUTH_RESULT);
        assertEquals("tok-2", result.getAccessToken());
        assertEquals("renren", result.getType());
    }

    @Test
    public void weChatSignInWithoutWeChatSaysSoAndCloses() {
        OauthLoginActivity screen = open("weixin");
        assertTrue(screen.isFinishing());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
