/*
 * Checks the shared PayerMediator singleton from its listener's side. Answers from the WeChat SDK
 * passed to CashierAPI become pay results. startPay first announces the pay type, then runs the
 * payer or fails the type. A UnionPay start without its security component only shows a dialog. A
 * recording listener turns each callback into text so the whole sequence is compared at once.
 */
package com.meituan.android.cashier.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.cashier.CashierAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayerMediatorTest {

    /**
     * Records each callback as text in arrival order, keeps the last failure info, and declines
     * polling.
     */
    static class Screen implements PayerMediator.PayActionListener {
        final List<String> heard = new ArrayList<>();
        PayFailInfo lastFail;

        @Override
        public void onPayPreExecute(String payType) {
            heard.add("pre " + payType);
        }

        @Override
        public void onGotPayResult(String payType, int status, PayFailInfo payFailInfo) {
            heard.add(payType + " " + status);
            lastFail = payFailInfo;
        }

        @Override
        public boolean isNeedPolling() {
            return false;
        }
    }

    /**
     * SDK response carrying a chosen error code and message.
     */
    static class Resp extends BaseResp {
        Resp(int code, String text) {
            errCode = code;
            errStr = text;
        }

        @Override
        public int getType() {
            return 5;
        }
    }

    @After
    public void tearDown() {
        // The mediator is a singleton, so without this the listener set in one test would still
        // receive results in the next.
        PayerMediator.getInstance().setPayActionListener(null);
    }

    @Test
    public void wechatAnswerReachesTheScreenAsPaidCancelledOrFailed() {
        Screen screen = new Screen();
        PayerMediator.getInstance().setPayActionListener(screen);

        CashierAPI.handlePayResponse(RuntimeEnvironment.getApplication(), new Resp(BaseResp.ErrCode.ERR_OK, null));
        CashierAPI.handlePayResponse(RuntimeEnvironment.getApplication(), new Resp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        CashierAPI.handlePayResponse(RuntimeEnvironment.getApplication(), new Resp(BaseResp.ErrCode.ERR_COMM, "signature error"));

        // Status values: ERR_OK becomes 1, a user cancel -1 and the common error 0, each reported
        // under the wxpay type.
        assertEquals("[wxpay 1, wxpay -1, wxpay 0]", screen.heard.toString());
        // The failure info for the common error carries -1 as its code and the SDK's errStr as its
        // message.
        assertEquals(-1, screen.lastFail.getErrorCode());
        assertEquals("signature error", screen.lastFail.getMessage());
    }

    @Test
    public void startPayRunsThePayerOfTheTypeOrFailsAnUnknownType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();

        PayerMediator.getInstance().startPay(activity, "wxnppay", "{}", "T1", screen);
        // wxnppay finishes at once with status 1 and no failure info.
        assertNull(screen.lastFail);
        PayerMediator.getInstance().startPay(activity, "nosuchpay", "{}", "T2", screen);

        // An unknown type still gets the pre callback, then status 0, and getTradeNo returns the
        // trade number of the latest startPay call.
        assertEquals("[pre wxnppay, wxnppay 1, pre nosuchpay, nosuchpay 0]", screen.heard.toString());
        assertEquals("T2", PayerMediator.getInstance().getTradeNo());
    }

    @Test
    public void unionPayWithoutItsSecurityComponentShowsWhyAndPaysNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();

        // Without the component only the pre callback arrives: no result is reported and a dialog
        // is left showing.
        PayerMediator.getInstance().startPay(activity, "upsepay", "tn=100", "T3", screen);

        assertEquals("[pre upsepay]", screen.heard.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
