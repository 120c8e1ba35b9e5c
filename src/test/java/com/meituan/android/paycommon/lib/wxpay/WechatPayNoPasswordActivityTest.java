/*
 * Robolectric tests of WechatPayNoPasswordActivity, run against the server from
 * PayServerStandIn.start() and against WXStandIn. setUp starts the server, resets RetrofitFactory,
 * passes a provider to MTPayConfig.a and installs WXStandIn; tearDown undoes each step and clears
 * the static WechatUtils.wxApi. openAndAskWechat waits for the page to show, ticks the switch and
 * checks the OpenWebview request that was sent. Each test then pauses and resumes the activity and
 * checks the switch, the failure dialog, and whether the server has no-password pay on for "tk1".
 */
package com.meituan.android.paycommon.lib.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.RetrofitFactory;
import com.meituan.android.payserver.PayServerStandIn;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WechatPayNoPasswordActivityTest {
    private PayServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = PayServerStandIn.start();
        RetrofitFactory.reset();
        MTPayProvider provider = (MTPayProvider) Proxy.newProxyInstance(MTPayProvider.class.getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserToken":
                            return "tk1";
                        case "getWechatAppId":
                            return "wx-app";
                        default:
                            return null;
                    }
                });
        MTPayConfig.a(RuntimeEnvironment.getApplication(), provider);
        WXStandIn.install(0x27000D00);
    }

    @After
    public void tearDown() {
        server.stop();
        RetrofitFactory.reset();
        WXStandIn.reset();
        // WechatUtils.wxApi is a static field, so it outlives this test unless it is cleared here.
        WechatUtils.wxApi = null;
    }

    /**
     * Polls at most 200 times. Each round sleeps 10 ms and then runs main-looper tasks due within
     * 300 ms of advanced clock, so real waiting stops after about 2 s. The condition is checked
     * once more after the loop, so a success in the last round still passes.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private WechatPayNoPasswordActivity openAndAskWechat(ActivityController<WechatPayNoPasswordActivity> controller)
            throws InterruptedException {
        WechatPayNoPasswordActivity activity = controller.setup().get();
        waitFor(() -> activity.findViewById(R.id.wechat_nopass_container).getVisibility() == View.VISIBLE);
        // Before any click the switch is off and the info area holds two child rows.
        assertFalse(activity.cellView.isCheckBoxChecked());
        assertEquals(2, activity.wechatNoPasswordInfo.getChildCount());

        // Ticking the checkbox must send exactly this OpenWebview request through WXStandIn before
        // the tests go on.
        activity.cellView.findViewById(R.id.cellview_checkbox).performClick();
        waitFor(() -> !WXStandIn.sent().isEmpty());
        assertEquals("weixin://nopass/sign?channel=", ((OpenWebview.Req) WXStandIn.sent().get(0)).url);
        return activity;
    }

    @Test
    public void wechatThatDoesNotSignLeavesNoPasswordPayClosed() throws Exception {
        ActivityController<WechatPayNoPasswordActivity> controller = Robolectric.buildActivity(WechatPayNoPasswordActivity.class);
        WechatPayNoPasswordActivity activity = openAndAskWechat(controller);

        // Pause then resume runs onResume again. With no contract signed on the server, the
        // failure dialog must appear and the switch stay off.
        controller.pause().resume();
        waitFor(() -> activity.dialogOpenFail != null && activity.dialogOpenFail.isShowing());

        assertFalse(activity.cellView.isCheckBoxChecked());
        assertFalse(server.isNoPassOn("tk1"));
    }

    @Test
    public void aSignedContractTurnsTheSwitchOn() throws Exception {
        ActivityController<WechatPayNoPasswordActivity> controller = Robolectric.buildActivity(WechatPayNoPasswordActivity.class);
        WechatPayNoPasswordActivity activity = openAndAskWechat(controller);

        // The contract is signed before the resume, so the resume sees it and the switch must turn
        // on.
        server.signWechatContract("tk1");
        controller.pause().resume();
        waitFor(() -> activity.cellView.isCheckBoxChecked());

        assertTrue(server.isNoPassOn("tk1"));
        // dialogOpenFail stays null when no failure dialog was ever built, hence the null check
        // before isShowing.
        assertTrue(activity.dialogOpenFail == null || !activity.dialogOpenFail.isShowing());
    }
}
