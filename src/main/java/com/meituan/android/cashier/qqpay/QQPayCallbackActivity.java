/*
 * Forwards the outcome of a QQ wallet payment to PayerMediator, then closes itself. In onCreate it
 * takes the IOpenApi stored by QQPayUtils and passes the launching intent, with this activity as
 * listener, to openApi.a. If no instance is stored, it finishes at once. onNewIntent does the same
 * for an intent that arrives at an instance that already exists. onOpenResponse turns the response
 * into one of three statuses, records an analytics event and a Cat code, then finishes.
 * QQPayUtils.createOpenApi must have succeeded earlier in the process, because getOpenApi only
 * returns what that method stored.
 */
package com.meituan.android.cashier.qqpay;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerMediator;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayCallbackActivity extends PayBaseActivity implements IOpenApiListener {

    public static final String QQ_PAY_RESULT_ACTION = "com.sankuai.meituan.cashier.qqpay.result";
    public static final String QQ_PAY_RESULT_CODE = "qq_pay_result_code";
    public static final String QQ_PAY_RESULT_MSG = "qq_pay_result_message";
    public static final int QQ_PAY_RESULT_CODE_SUCCESS = 0;
    public static final int QQ_PAY_RESULT_CODE_CANCEL = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set once in onCreate and reused by onNewIntent. While it is null, both methods finish the
     * activity instead of handing over the intent.
     */
    public IOpenApi openApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust hotfix dispatch: a loaded patch replaces this method body
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = QQPayCallbackActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eb9a04831df52bea7aa220daa996ccd6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eb9a04831df52bea7aa220daa996ccd6");
            return;
        }
        super.onCreate(savedInstanceState);
        // The assignment inside the condition keeps the instance for later intents. A null result
        // means createOpenApi never ran or failed, so there is nothing to pass the intent to.
        if ((openApi = QQPayUtils.getOpenApi()) != null) {
            openApi.a(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect changeQuickRedirect = QQPayCallbackActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a3d138611517f47689a485aa4ad42ff3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a3d138611517f47689a485aa4ad42ff3");
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one the
        // activity was created with.
        setIntent(intent);
        if (openApi != null) {
            openApi.a(intent, this);
        } else {
            finish();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        Object[] args = {resp};
        ChangeQuickRedirect changeQuickRedirect = QQPayCallbackActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "677c9b3408d2dca9083da48cebe27064",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "677c9b3408d2dca9083da48cebe27064");
            return;
        }
        // A null response sends nothing to PayerMediator, but the finish below still runs.
        if (resp != null) {
            if (resp.c == QQ_PAY_RESULT_CODE_SUCCESS) {
                AnalyseUtils.reportInstant("b_11dQz",
                        new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                CatUtils.logCode("paybiz_pay_QQWallet", 200);
                // Status 1 is passed for a match with QQ_PAY_RESULT_CODE_SUCCESS. The cancel
                // branch passes -1 and the fallback passes 0 with a PayFailInfo.
                PayerMediator.getInstance().onPayResult("qqapppay", 1, null);
            }else if(resp.c == QQ_PAY_RESULT_CODE_CANCEL){
                AnalyseUtils.reportInstant("b_QWgew",
                        new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                CatUtils.logCode("paybiz_pay_QQWallet", -9854);
                PayerMediator.getInstance().onPayResult("qqapppay", -1, null);
            } else{
                AnalyseUtils.reportInstant("b_6p1pG",
                        new AnalyseUtils.InstantReportBuilder().withDefaults().put("default", String.valueOf(resp.c)).put("message",resp.d).build());
                CatUtils.logCode("paybiz_pay_QQWallet",resp.c);
                PayFailInfo failInfo = new PayFailInfo();
                failInfo.setMessage(resp.d);
                failInfo.setCode(resp.c);
                PayerMediator.getInstance().onPayResult("qqapppay", 0, failInfo);
            }
        }
        // Finishing after every response, including a null one, stops this callback activity from
        // staying open once the response has been handled.
        finish();
    }
}
