/*
 * Runs a QQ Wallet payment round trip with QQStandIn installed to answer the next payment with a
 * chosen code and text. The helper registers a recording listener with PayerMediator and sends a
 * filled PayApi through the open API. It then creates QQPayCallbackActivity with the return
 * intent, and the tests check the reported status, the failure details, and that the activity
 * finishes.
 */
package com.meituan.android.cashier.qqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerMediator;
import com.tencent.mobileqq.openpay.api.QQStandIn;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQPayCallbackActivityTest {
    /**
     * Callback texts and the last failure info, filled by the listener the helper registers.
     */
    private final List<String> heard = new ArrayList<>();
    private PayFailInfo fail;

    @After
    public void tearDown() {
        QQStandIn.reset();
        QQPayUtils.openApi = null;
        PayerMediator.getInstance().setPayActionListener(null);
    }

    private QQPayCallbackActivity payAndReturn(int answerCode, String answerText) {
        QQStandIn.install();
        QQStandIn.answerNext(answerCode, answerText);
        PayerMediator.getInstance().setPayActionListener(new PayerMediator.PayActionListener() {
            @Override
            public void onPayPreExecute(String payType) {
            }

            @Override
            public void onGotPayResult(String payType, int status, PayFailInfo payFailInfo) {
                heard.add(payType + " " + status);
                fail = payFailInfo;
            }

            @Override
            public boolean isNeedPolling() {
                return false;
            }
        });
        PayApi api = new PayApi();
        api.appId = "qqapp";
        api.bargainorId = "b1";
        api.tokenId = "tok";
        api.nonce = "n";
        api.sig = "s";
        api.timeStamp = 1;
        // The callback scheme is the package name plus .qqapppay; the return intent below reuses
        // it.
        api.callbackScheme = RuntimeEnvironment.getApplication().getPackageName() + ".qqapppay";
        // execApi must accept the request; the queued answer is reported once the callback
        // activity below is created.
        assertTrue(QQPayUtils.createOpenApi(RuntimeEnvironment.getApplication(), "qqapp").execApi(api));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
        return Robolectric.buildActivity(QQPayCallbackActivity.class, back).setup().get();
    }

    @Test
    public void paidAnswerReportsSuccessAndCloses() {
        // Answer code 0 is reported as status 1 under qqapppay.
        QQPayCallbackActivity activity = payAndReturn(0, null);
        assertEquals("[qqapppay 1]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAnswerCarriesQQsCodeAndMessage() {
        // Answer code -11012 is reported as status 0, with QQ's code and text in the failure info.
        payAndReturn(-11012, "not your order");
        assertEquals("[qqapppay 0]", heard.toString());
        assertEquals(-11012, fail.getErrorCode());
        assertEquals("not your order", fail.getMessage());
    }
}
