/*
 * Robolectric tests of WechatUtils.getWxApi over WXStandIn. Without WXStandIn.install, the API
 * reports WeChat as not installed, and sendReq returns false with nothing recorded. After install,
 * sendReq returns true, and handleIntent calls the handler's onResp with ERR_USER_CANCEL when no
 * answer was set. tearDown resets WXStandIn and clears the static WechatUtils.wxApi, so an API
 * built in one test is not seen by the next.
 */
package com.meituan.android.paycommon.lib.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatUtilsTest {

    @After
    public void tearDown() {
        WXStandIn.reset();
        WechatUtils.wxApi = null;
    }

    private static void configure() {
        MTPayProvider provider = (MTPayProvider) Proxy.newProxyInstance(MTPayProvider.class.getClassLoader(),
                new Class<?>[]{MTPayProvider.class},
                (proxy, method, args) -> method.getName().equals("getWechatAppId") ? "wx-app" : null);
        MTPayConfig.a(RuntimeEnvironment.getApplication(), provider);
    }

    @Test
    public void withoutWechatNoRequestLeaves() {
        configure();
        IWXAPI api = WechatUtils.getWxApi(RuntimeEnvironment.getApplication());
        assertFalse(api.isWXAppInstalled());
        assertFalse(api.sendReq(new OpenWebview.Req()));
        assertTrue(WXStandIn.sent().isEmpty());
    }

    @Test
    public void aRequestIsAnsweredAsCancelledUnlessTheTestSetsTheAnswer() {
        WXStandIn.install(0x27000D00);
        configure();
        IWXAPI api = WechatUtils.getWxApi(RuntimeEnvironment.getApplication());
        // After install the same request type that failed in the first test is accepted.
        assertTrue(api.sendReq(new OpenWebview.Req()));

        List<Integer> codes = new ArrayList<>();
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                codes.add(resp.errCode);
            }
        };
        // An empty Intent is enough: the answer comes from WXStandIn, not from the intent's
        // contents.
        api.handleIntent(new Intent(), handler);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, (int) codes.get(0));
        // A null context still returns the same instance, so once the API is built it is reused
        // and the context argument is not read again.
        assertSame(api, WechatUtils.getWxApi(null));
    }
}
