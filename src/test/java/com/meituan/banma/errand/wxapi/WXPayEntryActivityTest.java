/*
 * Checks that the WeChat payment entry screen passes each answer to the cashier's PayerMediator
 * listener and then finishes. payThroughWeChat installs a listener that records each result into
 * one shared list. It then queues the answer if one is given, sends a request and builds the
 * screen. tearDown clears both the WXStandIn state and the mediator's listener, since both outlive
 * a single test.
 */
package com.meituan.banma.errand.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerMediator;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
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
public class WXPayEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        WXStandIn.reset();
        PayerMediator.getInstance().setPayActionListener(null);
    }

    /** WeChat answers a payment request; the entry screen hands the answer to the cashier and closes. */
    private WXPayEntryActivity payThroughWeChat(BaseResp answer) {
        PayerMediator.getInstance().setPayActionListener(new PayerMediator.PayActionListener() {
            @Override
            public void onPayPreExecute(String payType) {
            }

            @Override
            public void onGotPayResult(String payType, int status, PayFailInfo info) {
                // Each result becomes "payType status" plus the fail message when fail info is
                // present, so the whole list can be compared as one string.
                results.add(payType + " " + status + (info == null ? "" : " " + info.getMessage()));
            }

            @Override
            public boolean isNeedPolling() {
                return false;
            }
        });
        WXStandIn.install(0x27000D00);
        // Null queues nothing; the first call in the test shows that this reaches the cashier as
        // status -1.
        if (answer != null) {
            WXStandIn.answerNext(answer);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID", false);
        assertTrue(api.sendReq(new SendAuth.Req()));
        return Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
    }

    @Test
    public void theCashierGetsWeChatsAnswerAndTheScreenCloses() {
        // The three calls share results, so their order fixes the expected string.
        WXPayEntryActivity cancelled = payThroughWeChat(null);
        assertTrue(cancelled.isFinishing());

        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        payThroughWeChat(paid);

        WXLaunchMiniProgram.Resp failed = new WXLaunchMiniProgram.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        failed.errStr = "签名错误";
        payThroughWeChat(failed);

        // Traced: no answer gives wxpay -1, ERR_OK gives 1, and ERR_COMM gives 0 with errStr as
        // the fail message.
        assertEquals("[wxpay -1, wxpay 1, wxpay 0 签名错误]", results.toString());
    }
}
