/*
 * Tests two share channels that pass through another screen before sharing. Weibo goes through
 * WeiboShareActivity and the Weibo SDK screen; Renren goes through an OAuth sign-in and then an
 * HTTP post. ShareUtil.a starts each flow, and every following screen is built by hand from the
 * intent the previous one started. Outcomes reach the test through listener into results, and
 * through ToastActivity intents or Toasts. For Renren a local HttpServer receives the posts, and
 * the app's RENREN_SHARE_URL meta-data is pointed at it.
 */
package com.sankuai.android.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.meituan.banma.paotui.login.OauthLoginActivity;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ToastActivity;
import com.sankuai.android.share.WeiboShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;
import com.sina.weibo.sdk.share.WbShareTransActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareOauthChannelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OnShareListener.ShareStatus> results = new ArrayList<>();
    private final OnShareListener listener = (type, status) -> results.add(status);
    /**
     * The second and third values are the text and link. Weibo gets them joined by a space, while
     * Renren's comment joins them with no space, as the asserts show.
     */
    private final ShareBaseBean bean = new ShareBaseBean("Order", "Picked up", "http://127.0.0.1/o/1", null);

    /** Shares to Weibo through the panel and lets the Weibo SDK answer; returns the Weibo screen. */
    private ActivityController<WeiboShareActivity> shareToWeibo(Activity host) {
        // The panel starts WeiboShareActivity for a result. setup on that screen starts the SDK
        // screen with the joined text, and setup on the SDK screen starts its answer.
        ShareUtil.a(host, IShareBase.ShareType.SINA_WEIBO, bean, listener);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<WeiboShareActivity> screen = Robolectric.buildActivity(WeiboShareActivity.class, open).setup();
        Intent toSdk = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(WbShareTransActivity.class.getName(), toSdk.getComponent().getClassName());
        assertEquals("Picked up http://127.0.0.1/o/1", toSdk.getStringExtra("text"));
        WbShareTransActivity sdk = Robolectric.buildActivity(WbShareTransActivity.class, toSdk).setup().get();
        Intent answer = shadowOf(sdk).getNextStartedActivity();
        // When the first intent from the SDK screen targets the Weibo package, the answer for the
        // share screen is the one after it. Without Weibo, the answer comes first.
        if (WbShareTransActivity.WEIBO_PACKAGE.equals(answer.getPackage())) {
            answer = shadowOf(sdk).getNextStartedActivity();
        }
        // newIntent hands the answer to the already-created screen, which then sets its result and
        // finishes, as both tests assert.
        screen.newIntent(answer);
        return screen;
    }

    @Test
    public void weiboShareGoesThroughTheWeiboScreenAndFailsWithoutTheWeiboApp() throws Exception {
        // checkActivities(true) makes startActivity fail for intents that nothing resolves. The
        // first share therefore fails with RESULT_CANCELED and the failure toast.
        shadowOf(app).checkActivities(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboShareActivity failed = shareToWeibo(host).get();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals(app.getString(R.string.share_failed), shadowOf(failed).getNextStartedActivity().getStringExtra(ToastActivity.TEXT));

        // An activity in the Weibo package that accepts ACTION_SEND with text/plain makes Weibo
        // resolvable. The same host then shares again and gets RESULT_OK and the success toast.
        ComponentName weibo = new ComponentName(WbShareTransActivity.WEIBO_PACKAGE, "Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weibo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weibo, filter);
        WeiboShareActivity shared = shareToWeibo(host).get();
        assertEquals(Activity.RESULT_OK, shadowOf(shared).getResultCode());
        assertEquals(app.getString(R.string.share_success), shadowOf(shared).getNextStartedActivity().getStringExtra(ToastActivity.TEXT));
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so posted
     * callbacks reach listener. On timeout it returns quietly with results empty, and the
     * following results.get(0) throws.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void renrenSignsInFirstThenPostsTheShareWithTheToken() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OauthManager oauth = OauthManager.getInstance(app);
        // A saved renren result with no token makes the first share start OauthLoginActivity with
        // type "renren" instead of posting.
        OauthResult none = new OauthResult();
        none.setType("renren");
        oauth.saveOauthResult(none);
        ShareUtil.a(host, IShareBase.ShareType.RENREN, bean, listener);
        Intent signIn = shadowOf(host).getNextStartedActivity();
        assertEquals(OauthLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("renren", signIn.getStringExtra(OauthLoginActivity.KEY_TYPE));

        List<String> posted = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each decoded body. The first post gets 200 with "{}"; every later post gets 403
        // with the error message "Too often. ". The test therefore sees one success and then one
        // failure.
        server.createContext("/share", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            posted.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] answer = (posted.size() == 1 ? "{}" : "{\"error\":{\"message\":\"Too often. \"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(posted.size() == 1 ? 200 : 403, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            // Port 0 let the OS choose a port. Writing that port into the RENREN_SHARE_URL
            // meta-data sends the share post to the local server.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("RENREN_SHARE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/share");
            OauthResult signedIn = new OauthResult();
            signedIn.setType("renren");
            signedIn.setAccessToken("tok-1");
            // Expiry is one minute ahead, so the token is valid while the test runs.
            signedIn.setExpiredAt(System.currentTimeMillis() + 60_000);
            oauth.saveOauthResult(signedIn);

            ShareUtil.a(host, IShareBase.ShareType.RENREN, bean, listener);
            awaitResult();
            assertEquals(OnShareListener.ShareStatus.COMPLETE, results.get(0));
            // The body carries the comment with text and link run together, the link as url, and
            // the token as access_token.
            assertEquals("comment=Picked uphttp://127.0.0.1/o/1&url=http://127.0.0.1/o/1&access_token=tok-1", posted.get(0).replace("%3A", ":").replace("%2F", "/"));
            assertEquals(app.getString(R.string.share_by_renren_success), shadowOf(host).getNextStartedActivity().getStringExtra(ToastActivity.TEXT));

            results.clear();
            // The second share gets the 403. The toast is the server's message followed by the
            // failure string.
            ShareUtil.a(host, IShareBase.ShareType.RENREN, bean, listener);
            awaitResult();
            assertEquals(OnShareListener.ShareStatus.FAILED, results.get(0));
            assertEquals("Too often. " + app.getString(R.string.share_by_renren_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop(0);
        }
    }
}
