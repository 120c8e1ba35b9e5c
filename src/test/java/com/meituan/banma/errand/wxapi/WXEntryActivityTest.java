/*
 * Exercises the WeChat sign-in entry screen. A request goes out through the SDK's API object, and
 * WXStandIn supplies the answer. The screen relays that answer to the app as a "weixinshare"
 * broadcast and closes. Each test registers a receiver that collects the relayed intents. tearDown
 * resets WXStandIn so a queued answer cannot reach the next test.
 */
package com.meituan.banma.errand.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.meituan.banma.errand.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver that signInThroughWeChat registers; one entry per relayed answer.
     */
    private final List<Intent> relayed = new ArrayList<>();

    @After
    public void tearDown() {
        WXStandIn.reset();
    }

    private WXEntryActivity signInThroughWeChat(SendAuth.Resp answer) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent);
            }
        }, new IntentFilter("weixinshare"));
        WXStandIn.install(0x27000D00);
        // With no answer queued, the request is still answered: the cancel test expects result -2
        // and no code.
        if (answer != null) {
            WXStandIn.answerNext(answer);
        }
        // The app id is read from the app's weixin_key string resource.
        IWXAPI api = WXAPIFactory.createWXAPI(app, app.getString(R.string.weixin_key), false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        assertTrue(api.sendReq(req));
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Drains the main looper so the broadcast is delivered before the caller checks relayed.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void weChatsAnswerIsRelayedToTheAppAndTheScreenCloses() {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "c0de";
        granted.errCode = 0;
        WXEntryActivity screen = signInThroughWeChat(granted);

        assertEquals(1, relayed.size());
        assertEquals("c0de", relayed.get(0).getStringExtra("code"));
        // 99 is a default that neither test expects, so a missing result extra fails the check.
        assertEquals(0, relayed.get(0).getIntExtra("result", 99));
        // Besides relaying, the entry screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledRequestIsRelayedWithItsErrorAndNoCode() {
        signInThroughWeChat(null);
        assertEquals(1, relayed.size());
        // A cancelled answer carries no code extra at all, not an empty one.
        assertFalse(relayed.get(0).hasExtra("code"));
        assertEquals(-2, relayed.get(0).getIntExtra("result", 99));
    }
}
