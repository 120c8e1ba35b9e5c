/*
 * Runs a checkout screen for one order. It reads the trade number, pay token, callback URL, extra
 * data and cancel flag from the launch URI, and stops at once if the trade number or token is
 * missing. It then asks a routing endpoint which checkout to show: an H5 page, a flash-pay
 * fragment, or the revision fragment, each possibly preceded by an automatic-pay guide dialog.
 * Network replies come back through onRequestSucc and onRequestException, matched by integer tag.
 * Pay orders pass through dealWithPayResult to PayerMediator, which answers in onGotPayResult, and
 * the screen closes through handlePayResultAndFinish (RESULT_OK plus a status) or cancelPayment
 * (RESULT_CANCELED).
 */
package com.meituan.android.cashier.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dianping.codelog.NovaCodeLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.utils.CashierUtils;
import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.dialogfragment.AutomaticPayGuideDialogFragment;
import com.meituan.android.cashier.fragment.MTCFlashPayFragment;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.fragment.TimerCallbacks;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.bean.OverLoadInfo;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.bean.RouteInfo;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerMediator;
import com.meituan.android.cashier.payer.UPPayHandle;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.common.sniffer.annotation.SnifferThrow;
import com.meituan.android.pay.dialogfragment.CouponGuideDialogFragment;
import com.meituan.android.pay.dialogfragment.CouponPromotionFragment;
import com.meituan.android.pay.model.bean.Promotion;
import com.meituan.android.pay.utils.SharedPreferenceUtils;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordExceptionHandler;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.wxpay.MTWxNoPwdPayBaseActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MTCashierActivity extends MTWxNoPwdPayBaseActivity implements AutomaticPayGuideDialog.OnClickGuideButtonListener,
        TimerCallbacks, PayerMediator.PayActionListener, CouponGuideDialogFragment.CouponDialogConfirmBtnCallback, OnPasswordInsertListener, IRequestCallback {
    /**
     * Reported as the error code for both an empty trade number and an empty pay token in
     * onCreate.
     */
    public static final int ERROR_EMPTY_TRADENUM = 1120019;
    public static final String TECH_TAG = "MTCashierActivity";
    public static final String PARAM_PAY = "pay_params";
    public static final String PARAM_EXTRA_DATA = "extra_data";
    public static final String RESULT = "result";
    public static final String PARAM_URL = "url";
    /**
     * The request tags below are passed to PayRetrofit.create and come back as the tag argument of
     * onRequestStart, onRequestSucc, onRequestException and onRequestFinal, which switch on them.
     */
    public static final int REQ_CASHIER_INFO = 0;
    public static final int REQ_TAG_PAY_ORDER = 1;
    /**
     * Not a request tag: it is the Message.what that CashierHandler uses to turn sending back on
     * after an overload pause.
     */
    public static final int ALLOW_TO_SEND_REQ = 2;
    public static final int REQ_TAG_GO_HELLO_PAY = 3;
    public static final int REQ_TAG_GUIDE_GO_HELLO_PAY = 4;
    public static final int REQ_TAG_NOTIFY_ACTION = 10;
    public static final int REQ_TAG_THIRD_PAY_RESULT = 62;
    public static final int REQ_TAG_EXCEED_TIME_LIMIT = 63;
    public static final int REQ_VERIFY_PASSWORD = 43;
    public static final int REQ_TAG_THIRD_PAY_FAIL_QUERY = 87;
    public static final int REQ_TAG_ROUTE = 1370;
    public static final int REQUEST_CODE_VERIFYSMSCODE = 22;
    public static final int REQUEST_COUPON = 30;
    /**
     * The status values here go into the RESULT extra of the result intent. STATUS_FINISH also
     * equals the success status of onGotPayResult, which isNeedPolling checks.
     */
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_THIRD_PARTY_FAIL = 2;
    public static final String GO_HELLO_PAY_DEFAULT_PATH = "/cashier/gohellopay";
    public static final String KEY_COMMON = "common";
    public static final String KEY_FLASH_PAY = "flashpay";
    public static final String KEY_INSTALLED_APPS = "installed_apps";
    public static final String KEY_IS_ROOT = "is_root";
    /**
     * Coupon-window timer. Every pay-order reply cancels and replaces it, and its onFinish marks
     * the promotion as expired. onDestroy cancels it and sets it to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set when the order timer ends while the window has no focus, so that onWindowFocusChanged
     * can run dealTimeUp later. dealTimeUp clears it so the query runs once.
     */
    public boolean isTimeUp;
    public String lastPayType;
    /**
     * Set in onDestroy so that replies arriving after destruction are dropped at the top of
     * onRequestSucc.
     */
    public boolean isDestroyed;
    /**
     * Copied from startHomeRequest's isLogin and cleared in every onRequestFinal. While it is
     * true, the progress uses the DEFAULT style and showMTCashierFragment builds a new fragment
     * instead of filling the current one.
     */
    public boolean isRefresh;
    public String extraData;
    public String callbackUrl;
    public String cancelToUrl;
    public String tipsForSuspendPaying;
    /**
     * Last overload info returned with a pay reply. processSuspendPaying reads its message and
     * timeout.
     */
    public OverLoadInfo overLoadInfo;
    public PayParams payParams;
    public String wechatUrl = null;
    /**
     * Promotion from the latest pay-order reply. onPaySuccess shows it only if the coupon timer
     * has not yet set isCouponOutOfDate.
     */
    public Promotion promotion;
    public boolean isCouponOutOfDate = false;
    /**
     * Cleared by processSuspendPaying and set again by CashierHandler after the overload timeout.
     * Callers read it through canSendRequest.
     */
    public boolean sendRequest = true;
    /**
     * Set only when a REQ_TAG_GUIDE_GO_HELLO_PAY reply arrives. It makes a cancelled or failed
     * "quickbank" payment cancel the whole checkout.
     */
    public boolean fromNoPasswordGuide = false;
    public CashierHandler handler;
    /**
     * Set on first creation only. The routing success and failure logs use it to report how long
     * the request took, in milliseconds.
     */
    public long startTime;
    public static final String METRICS_TASK_TTI_CASHIER_VIEW = "tti_cashier_view";
    public static final String METRICS_TASK_MTCASHIER_LAUNCH_TIME = "MTCashier_launch_time";
    /**
     * Marked when a third-party pay page is entered. onStart clears it and queries the order once
     * on return, and onGotPayResult clears it when the payer reports directly.
     */
    @MTPayNeedToPersist
    public boolean isInThirdPay = false;
    @MTPayNeedToPersist
    public boolean isRoot;//记录是否Root过
    @MTPayNeedToPersist
    public int payStatus;
    public static final String FLASH_PAY_FAIL = "flashpay_fail";
    public static final String MEITUAN_PAY_FAIL = "meituanpay_fail";
    /**
     * Handler passed in with the last password entry. onRequestException gives it the first chance
     * at a REQ_VERIFY_PASSWORD failure.
     */
    public PasswordExceptionHandler passwordExceptionHandler;
    /**
     * Request code for the H5 checkout opened from a routing reply. The two result codes below
     * decide between onPaySuccess and cancelPayment.
     */
    public static final int REQUEST_CODE_H5_CASHIER = 88;
    public static final int RESULT_CODE_SUCCESS_H5_CASHIER = 10;
    public static final int RESULT_CODE_FAIL_H5_CASHIER = 11;
    @MTPayNeedToPersist
    public boolean needReport = true;

    @Nullable
    public String phone;

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Common success exit. It opens the callback URL first when one is set, then returns RESULT_OK
     * with the status and the untouched extra data. RESULT_OK is used even for
     * STATUS_THIRD_PARTY_FAIL, so callers must read the RESULT extra.
     */
    public void handlePayResultAndFinish(int payStatus) {
        AnalyseUtils.logTech(TECH_TAG, "handlePayResultAndFinish", AnalyseUtils.buildMessage(new String[]{"extraData:" + extraData, "callbackUrl:" + callbackUrl,
                "status:" + payStatus}), "");
        if (!TextUtils.isEmpty(callbackUrl)) {
            UriUtils.openUri(this, callbackUrl, false);
        }
        Intent cashierIntent = new Intent();
        cashierIntent.putExtra(RESULT, payStatus);
        cashierIntent.putExtra(PARAM_EXTRA_DATA, extraData);
        setResult(RESULT_OK, cashierIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both metrics tasks start before super.onCreate so that base-class setup counts toward
        // launch time. onDestroy ends or removes them.
        MetricsHelper.startTask(METRICS_TASK_MTCASHIER_LAUNCH_TIME, getClass().getName() + " onCreate");
        MetricsHelper.startTask(METRICS_TASK_TTI_CASHIER_VIEW, "start");
        super.onCreate(savedInstanceState);
        if (needReport) {
            AnalyseUtils.reportEvent("b_pay_8ou0rbhz_mv", (Map) null);
            needReport = false;
        }
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__transparent);
        setContentView(R.layout.cashier__layout_content);
        // The URI is parsed before the saved-state check, so trade number, token and URLs are read
        // again from the intent even when the activity is restored.
        Uri uri = getIntent().getData();
        if (uri != null) {
            tradeNo = uri.getQueryParameter("trade_number");
            payToken = uri.getQueryParameter("pay_token");
            callbackUrl = uri.getQueryParameter("callback_url");
            extraData = uri.getQueryParameter("extra_data");
            cancelToUrl = uri.getQueryParameter("is_cancel_to_url");
            AnalyseUtils.setTradeNo(tradeNo);
        }
        // Validation and the routing request run only on first creation. On restore only payParams
        // and wechatUrl come back, and no new routing request is sent.
        if (savedInstanceState == null) {
            startTime = System.currentTimeMillis();
            // 内部 SDK 的统计日志
            AnalyseUtils.reportInstant("b_eJyo9", new AnalyseUtils.InstantReportBuilder().withDefaults().build());

            // CAT 监控数据
            CatUtils.logRate("paybiz_entry_cashier", 200);

            // 如果交易号为空，提示错误并 finish
            if (TextUtils.isEmpty(tradeNo) || "null".equalsIgnoreCase(tradeNo)) {
                // A literal "null" string counts as missing, just like an empty value.
                AnalyseUtils.reportInstant("b_VHR5n", new AnalyseUtils.InstantReportBuilder().withDefaults()
                        .put("message", "tradeNo empty").build());
                NovaCodeLog.logError(getClass(), "cashier_empty_params", "tradeNo empty");
                ToastUtils.showToast(this, getString(R.string.cashier__empty_param));

                AnalyseUtils.reportEvent("b_pay_msvigsni_mv", new AnalyseUtils.MapBuilder()
                        .add("code", String.valueOf(ERROR_EMPTY_TRADENUM)).build());

                finish();
                return;
            }

            // 如果 paytoken 为空，提示错误并 finish
            if (TextUtils.isEmpty(payToken) || "null".equalsIgnoreCase(payToken)) {
                AnalyseUtils.reportInstant("b_VHR5n", new AnalyseUtils.InstantReportBuilder().withDefaults()
                        .put("message", "payToken empty").build());
                NovaCodeLog.logError(getClass(), "cashier_empty_params", "payToken empty");
                ToastUtils.showToast(this, getString(R.string.cashier__empty_param));

                AnalyseUtils.reportEvent("b_pay_msvigsni_mv", new AnalyseUtils.MapBuilder()
                        .add("code", String.valueOf(ERROR_EMPTY_TRADENUM)).build());

                finish();
                return;
            }

            // 参数校验没问题，请求分发接口
            startHomeRequest(null, false);

            //添加降级策略
            DowngradingService.getInstance().init(this);
            loadMTCashierFragment();

        } else {
            // Restores the two fields that onSaveInstanceState writes. Everything else is either
            // read again from the URI or left at its default.
            payParams = (PayParams) savedInstanceState.getSerializable(PARAM_PAY);
            wechatUrl = savedInstanceState.getString(PARAM_URL);
        }

        // A tap on the transparent content area cancels only when the inherited
        // shouldFinishWhenGotRiskError check allows it.
        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldFinishWhenGotRiskError(MTCashierActivity.this)) {
                    cancelPayment();
                }
            }
        });
        // The handler must exist before any pay reply can reach processSuspendPaying, which posts
        // the delayed re-enable message to it.
        handler = new CashierHandler(this);
        // Registers for pay results on the shared mediator instance. onDestroy unregisters, so a
        // destroyed activity does not receive callbacks.
        PayerMediator.getInstance().setPayActionListener(this);
    }

    private void loadMTCashierFragment() {
        // Uses commitAllowingStateLoss, so the transaction does not throw if state has already
        // been saved.
        MTCashierRevisionFragment mtCashierFragment = new MTCashierRevisionFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mtCashierFragment).commitAllowingStateLoss();
    }

    /**
     * Sends the routing request again with the FLASH_PAY_FAIL action and isLogin false. It is
     * called after a flash-pay failure and also when a routing reply has no cashier info.
     */
    public void getRouteInfoWhenFlashPayFailed() {

        AnalyseUtils.reportInstant("b_eJyo9", new AnalyseUtils.InstantReportBuilder()
                .withDefaults().build());
        startHomeRequest(FLASH_PAY_FAIL, false);//flashpay失败后重新获取route信息
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent flagged for cancellation ends the checkout as cancelled. Other new intents
        // are ignored here.
        if (ExceptionUtils.shouldCancel(intent)) {
            cancelPayment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only payParams and wechatUrl are saved. onCreate reads them back under the same keys.
        outState.putSerializable(PARAM_PAY, payParams);
        outState.putString(PARAM_URL, wechatUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Drops the view-time task without ending it. Paths that leave the normal cashier view call
     * it, so no time-to-interactive value is recorded for them.
     */
    private void removeMetricsTaskCashierView() {
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_CASHIER_VIEW);
    }

    @Override
    public void onDestroy() {
        // isDestroyed is set first so that late network replies are ignored. Then the pending
        // re-enable message, the analytics trade number, the coupon timer and the mediator
        // listener are all released.
        MetricsHelper.endTask(METRICS_TASK_MTCASHIER_LAUNCH_TIME);
        removeMetricsTaskCashierView();
        isDestroyed = true;
        if (handler != null) {
            handler.removeMessages(ALLOW_TO_SEND_REQ);
        }
        AnalyseUtils.setTradeNo(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        PayerMediator.getInstance().setPayActionListener((PayerMediator.PayActionListener) null);
        super.onDestroy();
    }

    @Override
    public String getWechatUrl() {
        return wechatUrl;
    }

    @Override
    public void startResultRequest(IRequestCallback callback, int requestCode) {
        PayCommonRequestService requestService = PayRetrofit.getInstance().create(PayCommonRequestService.class, callback, requestCode);
        requestService.queryWechatNoPass("1", MTPayConfig.getInstance().getExtraParam(), getWxnpResultQueryScence());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayerMediator gets the first chance at every result. The cases below run only for
        // results it does not consume.
        if (PayerMediator.getInstance().consumeActivityResult(requestCode, resultCode, data)) {
            AnalyseUtils.logTech(TECH_TAG, "consumeActivityResult", "requestCode:" + requestCode, "");
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_VERIFYSMSCODE:
                // A successful SMS check returns new pay params and a PayResult, which goes
                // through the same dealWithPayResult path as a pay-order reply. RESULT_FINISH
                // closes the checkout with STATUS_FINISH.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    payParams = (PayParams) data.getSerializableExtra(PARAM_PAY);
                    dealWithPayResult((PayResult) data.getSerializableExtra("sms_pay_result"));
                } else if (resultCode == MTCVerifySMSActivity.RESULT_FINISH) {
                    handlePayResultAndFinish(STATUS_FINISH);
                }
                break;
            case REQUEST_CODE_H5_CASHIER:
                // Any H5 result other than the success code, including back navigation, cancels
                // the checkout.
                if (resultCode == RESULT_CODE_SUCCESS_H5_CASHIER) {
                    onPaySuccess();
                } else {
                    cancelPayment();
                }
                break;
            default:
                break;
        }
    }

    public void onGotPayException(Exception e) {
        // Only PayException carries a server code. Any other exception just shows a "pay later"
        // toast and the page stays open.
        if (e instanceof PayException) {
            dealPayException((PayException) e);
        } else {
            ToastUtils.showToast(this, R.string.cashier__error_msg_pay_later);
            AnalyseUtils.logTech(TECH_TAG, "onGotPayException", getString(R.string.cashier__error_msg_pay_later), "");
        }
    }

    /**
     * 处理支付异常
     */
    private void dealPayException(PayException e) {
        int errorCode = e.getCode();
        String errorMsg = e.getMessage();
        AnalyseUtils.logTech(TECH_TAG, "dealPayException", AnalyseUtils.buildMessage(new String[]{"errorCode:" + errorCode, "errorMsg:" + errorMsg}), "");

        // Code 117003 shows a blocking dialog whose button finishes with STATUS_FINISH. Code
        // 118021 moves to SMS verification. All other codes go to the shared ExceptionUtils
        // handler.
        switch (errorCode) {
            case 117003:
                new PayDialog.Builder(this)
                        .setMessage(e.getMessage())
                        .setErrorCode(e.getErrorCodeStr())
                        .setRightButton("知道了", dialog -> handlePayResultAndFinish(STATUS_FINISH))
                        .build()
                        .show();
                break;
            case 118021:// 进入短信验证码页面
                verifySmsCode();
                break;
            default:
                ExceptionUtils.handleException(this, e, MTCashierActivity.class);
                break;
        }
    }

    /**
     * 进入密码校验页面
     */
    private void verifyPassword(@Nullable String title) {
        // The page tip comes from the server's title, which may be null. The page title is a fixed
        // string resource.
        PasswordPageText passwordPageText = new PasswordPageText();
        passwordPageText.setPageTip(title);
        passwordPageText.setPageTitle(getString(R.string.paycommon__password_title2));
        PasswordConfirmPageFragment fragment = PasswordConfirmPageFragment.newInstance(passwordPageText, 7);
        // The password page is added to the back stack. That lets a later REQ_VERIFY_PASSWORD
        // success pop it, and lets Back return to the cashier.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content, fragment).commitAllowingStateLoss();

    }

    private void verifySmsCode() {
        // Does nothing while payParams is null. Clearing the password first means the SMS page
        // submits with a code, not a password.
        if (payParams != null) {
            Intent intent = new Intent(this, MTCVerifySMSActivity.class);
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("phone", phone);
            }
            payParams.payPassword = null;
            intent.putExtra(PARAM_PAY, payParams);
            startActivityForResult(intent, REQUEST_CODE_VERIFYSMSCODE);
        }
    }

    /**
     * Only logs and shows a toast. The checkout stays open so the user can pick another method,
     * and the coupon expiry flag is reset.
     */
    public void onPayCancel() {
        AnalyseUtils.logTech(TECH_TAG, "onPayCancel", getString(R.string.cashier__pay_cancel), "");
        CatUtils.logRate("paybiz_pay_cashier", -9854);
        ToastUtils.showToast(this, R.string.cashier__pay_cancel);
        isCouponOutOfDate = false;
    }

    /**
     * Ends the checkout with STATUS_THIRD_PARTY_FAIL after an optional toast. An empty message
     * skips the toast.
     */
    public void onPayFail(String failMsg) {
        AnalyseUtils.logTech(TECH_TAG, "onPayFail", "failMsg:" + failMsg, "");
        CatUtils.logRate("paybiz_pay_cashier", -9753);
        if (!TextUtils.isEmpty(failMsg)) {
            ToastUtils.showToast(this, failMsg);
        }
        handlePayResultAndFinish(STATUS_THIRD_PARTY_FAIL);
        isCouponOutOfDate = false;
    }

    /**
     * Picks one follow-up. The first is an unexpired promotion, shown with the dynamic layout when
     * present and the older dialog otherwise. The second is the WeChat no-password guide. Only
     * when neither applies does it finish at once. The dialog paths finish later through their
     * callbacks, such as onClickConfirmBtn.
     */
    public void onPaySuccess() {
        AnalyseUtils.logTech(TECH_TAG, "onPaySuccess", "", "");
        CatUtils.logRate("paybiz_pay_cashier", 200);
        if (promotion != null && (promotion.shouldDisplay() || promotion.getDynamicLayout() != null)
                && !isCouponOutOfDate) {//判断弹窗是否过期
            if (promotion.getDynamicLayout() != null) {//新版本
                // 判断是否有携带 dynamicLayout 字段，如果有则认为需要功能升级
                CouponPromotionFragment.show(this, promotion.getDynamicLayout(), tradeNo, null, false);
            } else {//老版本
                CouponGuideDialogFragment.show(this, promotion);
            }
        } else if (wechatPayWithoutPswGuide != null) {
            showWechatGuideDialog();
        } else {
            handlePayResultAndFinish(STATUS_FINISH);
        }
        isCouponOutOfDate = false;
    }

    private void dealTimeUp() {
        // Clearing isTimeUp first stops a later focus change from sending the timeout query a
        // second time.
        isTimeUp = false;
        PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_EXCEED_TIME_LIMIT).queryOrder(tradeNo, payToken, "1");
        CatUtils.logRate("paybiz_cashier_overtime", 200);
    }

    @Override
    public void onTimerFinish() {
        isTimeUp = true;
        if (hasWindowFocus()) {
            dealTimeUp();
        }
    }

    @Override
    public void onResume() {
        MetricsHelper.recordStep(METRICS_TASK_MTCASHIER_LAUNCH_TIME, getClass().getName() + " onResume");
        MetricsHelper.recordStep(METRICS_TASK_TTI_CASHIER_VIEW, getClass().getName() + " onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        MetricsHelper.recordStep(METRICS_TASK_MTCASHIER_LAUNCH_TIME, getClass().getName() + " onStart");
        MetricsHelper.recordStep(METRICS_TASK_TTI_CASHIER_VIEW, getClass().getName() + " onStart");
        super.onStart();
        // The flag is cleared before the query, so returning to the screen more than once sends
        // only one result query. The reply goes through the REQ_TAG_THIRD_PAY_RESULT case.
        if (isInThirdPay) {//如果已经进入第三方支付页面，支付结果查询
            isInThirdPay = false;
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_THIRD_PAY_RESULT).queryOrder(tradeNo, payToken, "1");
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //倒计时结束时没有焦点，在重新获得焦点时处理
        if (hasFocus && isTimeUp) {
            dealTimeUp();
        }
    }

    @Override
    public final void onBackPressed() {
        //MGE 用户点击屏幕上的back按钮返回时上传
        AnalyseUtils.reportAction(getString(R.string.cashier__mge_cid_homepage),
                getString(R.string.cashier__mge_act_press_back_btn_homepage), null);
        // On the revision fragment, Back cancels the whole checkout. On any other fragment, such
        // as the password page, normal back-stack handling runs.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (currentFragment != null && currentFragment instanceof MTCashierRevisionFragment) {
            cancelPayment();
        } else {
            // super.onBackPressed can throw if fragment state was already saved. The exception is
            // reported and the activity simply finishes.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                        .add("scene", "MTCashierActivity_onBackPressed").add("message", e.getMessage()).build());
                finish();
            }
        }
    }

    private void cancelPayment() {
        // The callback URL is opened on cancel only when the URI flag is exactly the string "true"
        // and a URL exists. setResult(RESULT_CANCELED) always follows.
        if ("true".equals(cancelToUrl) && !TextUtils.isEmpty(callbackUrl)) {
            UriUtils.openUri(this, callbackUrl, false);
            AnalyseUtils.reportAction("", "取消支付并跳转到callbackurl", null);
        }
        setResult(RESULT_CANCELED);
        finish();
        CatUtils.logRate("paybiz_pay_cashier", -9854);
    }

    @Override
    public void onClickCloseDialog() {
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onClickKnown() {
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onClickCancel() {
        super.onClickCancel();
        PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_NOTIFY_ACTION).sendWxnpAction(tradeNo, payToken, "1", MTPayConfig.getInstance().getExtraParam());
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onClickOpen() {
        PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_NOTIFY_ACTION).sendWxnpAction(tradeNo, payToken, "2", MTPayConfig.getInstance().getExtraParam());
    }

    /**
     * 处理支付结果
     */
    private void dealWithPayResult(PayResult payResult) {
        // The WeChat guide is read first on every result, so onPaySuccess later sees the current
        // guide. After that, checks run in order: an overload pause blocks paying, a password
        // configuration opens the password page, and otherwise payment starts.
        getWechatInfoFromPayResult(payResult);
        if (payResult.getOverLoadInfo() != null && payResult.getOverLoadInfo().isStatus()) {
            // 支付过于频繁，暂停支付
            overLoadInfo = payResult.getOverLoadInfo();
            processSuspendPaying(this);
        } else if (payResult.getPasswordConfiguration() != null) {//进入校验密码页面
            verifyPassword(payResult.getPasswordConfiguration().getPageTitle());
        } else {//保存payType信息并交由PayerMediator发起支付
            lastPayType = payResult.getPayType();
            startPayWithPayer(payResult);
        }
    }

    private void dealGoHelloPayResponse(MTPaymentURL data) {
        // A null reply is ignored without feedback. A non-null reply either pauses for overload or
        // starts a "quickbank" payment with the returned URL.
        if (data == null) {
            return;
        }
        if (data.getOverLoadInfo() != null && data.getOverLoadInfo().isStatus()) {
            overLoadInfo = data.getOverLoadInfo();
            processSuspendPaying(this);
        } else {
            PayerMediator.getInstance().startPay(this, "quickbank", data.getUrl(), tradeNo, this);
        }
    }

    /**
     * 从PayResult中获取微信协议信息
     */
    private void getWechatInfoFromPayResult(PayResult payResult) {
        // The guide is overwritten even with null. wechatUrl keeps its old value when the new
        // guide is missing.
        wechatPayWithoutPswGuide = payResult.getWechatPayWithoutPswGuide();
        if (wechatPayWithoutPswGuide != null) {
            wechatUrl = wechatPayWithoutPswGuide.getGuideUrl();
        }
    }

    /**
     * 根据PayResult中的payType交由PayerMediator发起支付
     */
    private void startPayWithPayer(PayResult payResult) {
        // The server's pay type decides which payer PayerMediator uses. This activity receives the
        // outcome in onGotPayResult.
        String payType = payResult.getPayType();
        PayerMediator.getInstance().startPay(this, payType, payResult.getUrl(), tradeNo, this);
    }

    private void initFlashPayFragment(FlashPay flashPay) {
        Bundle bundle = new Bundle();
        // The fragment gets the same order fields this activity parsed from the URI, plus the
        // flash-pay info under "route_info".
        bundle.putString("trade_number", tradeNo);
        bundle.putString("pay_token", payToken);
        bundle.putString("callback_url", callbackUrl);
        bundle.putString("extra_data", extraData);
        bundle.putSerializable("route_info", flashPay);
        MTCFlashPayFragment mtCFlashPayFragment = new MTCFlashPayFragment();
        mtCFlashPayFragment.setArguments(bundle);
        // The fragment goes into android.R.id.content with tag "content", not into R.id.content.
        // findFragmentById(R.id.content) checks in showMTCashierFragment and onBackPressed
        // therefore do not see it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mtCFlashPayFragment, "content").commitAllowingStateLoss();
        AnalyseUtils.logTech(TECH_TAG, "initFlashPayFragment", "使用极速支付", "");
    }

    @Override
    public void onRequestSucc(int tag, Object data) {
        // Null data or a destroyed activity returns before super.onRequestSucc, so the base class
        // never sees those replies.
        if (data == null || isDestroyed) {
            return;
        }
        PayResult payResult;
        switch (tag) {
            case REQ_TAG_ROUTE:
                MetricsHelper.recordStep(METRICS_TASK_TTI_CASHIER_VIEW, getClass().getName() + " request_success");

                AnalyseUtils.reportInstant("b_BQKWU", new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                AnalyseUtils.logTech(TECH_TAG, "Request cashier/dispatcher success",
                        "接口访问时长:" + ((System.currentTimeMillis() - startTime) + "毫秒"), "");
                RouteInfo routeInfo = (RouteInfo) data;
                // root 设备给出提示
                if (!TextUtils.isEmpty(routeInfo.getRootDesc()) && isRoot) {
                    ToastUtils.showToast(this, routeInfo.getRootDesc(), true);
                }
                // 如果返回 h5 收银台地址则跳转到 h5 收银台
                if (!TextUtils.isEmpty(routeInfo.getUrl())) {
                    removeMetricsTaskCashierView();
                    AnalyseUtils.reportEvent("b_pay_wdtare9z_mv", new AnalyseUtils.MapBuilder().add("cashier_type", "downgrade_i_cashier").build());
                    CatUtils.logRate("paybiz_dispatch_cashier", 200);
                    UriUtils.openForResult(this, routeInfo.getUrl(), REQUEST_CODE_H5_CASHIER);
                    CatUtils.logRate("paybiz_degrade_i", 200);
                    return;
                } else {
                    if (routeInfo.getCashierInfo() != null) {
                        // The flash-pay branch needs both the type and a non-null flash-pay
                        // object. For example, type "flashpay" with a null flash-pay object fails
                        // this test and also the "common" test, so it falls through to the wallet
                        // info.
                        if (TextUtils.equals(KEY_FLASH_PAY, routeInfo.getCashierType()) && routeInfo.getCashierInfo().getFlashPay() != null) {//如果是flashpay
                            removeMetricsTaskCashierView();
                            onGotFlashPayInfo(routeInfo.getCashierInfo().getFlashPay());
                        } else if (TextUtils.equals(KEY_COMMON, routeInfo.getCashierType())) {//如果是common
                            onGotCashierInfo(routeInfo.getCashierInfo().getCommon());
                        } else {//否则就走wallet
                            onGotCashierInfo(routeInfo.getCashierInfo().getWallet());
                        }
                    } else {//cashierInfo为空时重新获取route信息
                        removeMetricsTaskCashierView();
                        getRouteInfoWhenFlashPayFailed();
                    }
                    MetricsHelper.recordStep(METRICS_TASK_MTCASHIER_LAUNCH_TIME, getClass().getName() + " REQ_TAG_ROUTE_end");
                }
                break;
            case REQ_TAG_THIRD_PAY_FAIL_QUERY:
            case REQ_TAG_THIRD_PAY_RESULT:
                // A query that reports the order as unpaid does nothing here. The checkout stays
                // as it is.
                if (((OrderResult) data).isResult()) {
                    onPaySuccess();
                }
                break;
            case REQ_TAG_EXCEED_TIME_LIMIT:
                OrderResult orderResult = (OrderResult) data;
                // The order may have been paid just before the timeout, so a paid result still
                // counts as success. Otherwise the only button in the timeout dialog cancels the
                // checkout.
                if (orderResult.isResult()) {
                    onPaySuccess();
                } else {
                    AnalyseUtils.reportInstant("b_bbmRU", new AnalyseUtils.InstantReportBuilder()
                            .withDefaults().build());
                    new PayDialog.Builder(this)
                            .setMessage(getString(R.string.cashier__pay_timeout_content))
                            .setLeftButton(getString(R.string.cashier__pay_timeout_btn), dialog -> {
                                AnalyseUtils.logTech(TECH_TAG, "dealTimeUp", getString(R.string.cashier__pay_timeout_message), "");
                                cancelPayment();
                            })
                            .build()
                            .show();
                }
                break;
            case REQ_TAG_GUIDE_GO_HELLO_PAY:
                // Marks the guide path and then falls through, so guide and normal go-hello-pay
                // replies are handled the same way from here.
                fromNoPasswordGuide = true;
                // 继续执行
            case REQ_TAG_GO_HELLO_PAY:
                MetricsHelper.recordStep("tti_verify_password_pay_view", getClass().getName() + " gohellopay_request_success");
                MetricsHelper.recordStep("tti_card_bin_view", getClass().getName() + " gohellopay_request_success");
                MetricsHelper.recordStep("tti_card_ocr_view", getClass().getName() + " gohellopay_request_success");
                dealGoHelloPayResponse((MTPaymentURL) data);
                break;
            case REQ_VERIFY_PASSWORD:
                AnalyseUtils.reportEvent("b_1o3ctpym", (Map) null);
                // Pops the password page only if it is the last fragment in the list. After that
                // it falls through to handle the reply as a normal pay-order result.
                int size = getSupportFragmentManager().getFragments().size();
                Fragment frontOfBackStack = getSupportFragmentManager().getFragments().get(size - 1);
                //根据上一页面的fragment而定
                if (frontOfBackStack instanceof PasswordConfirmPageFragment) {
                    try {
                        getSupportFragmentManager().popBackStack();
                    } catch (IllegalStateException e) {
                        AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                                .add("scene", "MTCashierActivity_onRequestSucc").add("message", e.getMessage()).build());
                    }
                }
                // 继续处理支付结果
            case REQ_TAG_PAY_ORDER:
                // Every pay-order reply restarts the coupon window. The indispensable-info timeout
                // is used over the promotion's own timeout. For example, a timeout of 30 gives 30
                // × 1000 = 30000 ms. No promotion gives 0, so the timer finishes at once and marks
                // the coupon expired.
                payResult = (PayResult) data;
                promotion = payResult.getPromotion();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                long due = 0;
                if (promotion != null && promotion.getIndispensableInfo() != null) {
                    due = promotion.getIndispensableInfo().getWindowTimeout() * 1000L;
                } else if (promotion != null) {
                    due = promotion.getWindowTimeout() * 1000L;
                }
                countDownTimer = new CountDownTimer(due, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        isCouponOutOfDate = true;
                        CatUtils.logRate("paybiz_promotionalert_overtime", 200);
                    }
                };

                countDownTimer.start();
                // The timer starts before the result is handled, so a success reached through
                // dealWithPayResult already has a running expiry window.
                dealWithPayResult(payResult);
                break;
            default:
                break;
        }
        // Handled tags and unhandled tags both reach the base class afterwards.
        super.onRequestSucc(tag, data);
    }

    private void onGotFlashPayInfo(FlashPay flashPay) {
        // A missing flash-pay info is only reported. Nothing is shown and the checkout stays on
        // its current view.
        if (flashPay == null) {
            AnalyseUtils.reportEvent("b_pay_msvigsni_mv", new AnalyseUtils.MapBuilder().add("code", "1120018").build());
            CatUtils.logRate("paybiz_dispatch_cashier", 1120018);
            return;
        } else {
            // A guide with a submit URL is shown first. The flash-pay fragment then opens from
            // onClickGuideCancel, or the guide's open action goes through onClickGuideOpen.
            if (flashPay.getNoPswGuide() != null && !TextUtils.isEmpty(flashPay.getNoPswGuide().getSubmitUrl())) {
                AutomaticPayGuideDialogFragment.newInstance(flashPay).show(getSupportFragmentManager());
                return;
            }
            initFlashPayFragment(flashPay);
        }
    }

    private void onGotCashierInfo(Cashier cashier) {
        //此处应该算作收银台显示失败
        if (cashier == null) {
            AnalyseUtils.reportEvent("b_pay_msvigsni_mv", new AnalyseUtils.MapBuilder().add("code", "1120018").build());
            CatUtils.logRate("paybiz_dispatch_cashier", 1120018);
            CatUtils.logError("cashierStartError", getString(R.string.cashier__start_error));//收银台拉起失败
            return;
        }

        // Stored before any branch, so the SMS page gets the number even when the guide dialog is
        // shown first.
        setPhone(cashier.getMobile());//set phone for MTCVerifySMSActivity

        // With a guide that has a submit URL, the guide is shown instead of the cashier. Declining
        // it reaches onClickGuideCancel(Cashier), which calls showMTCashierFragment.
        if (cashier.getNoPswGuide() != null && !TextUtils.isEmpty(cashier.getNoPswGuide().getSubmitUrl())) {
            removeMetricsTaskCashierView();
            AutomaticPayGuideDialogFragment.newInstance(cashier).show(getSupportFragmentManager());
            CatUtils.logError("cashierStartError", getString(R.string.cashier__start_error));//收银台拉起失败
            return;
        }

        showMTCashierFragment(cashier);
    }

    private void showMTCashierFragment(Cashier cashier) {
        // Acts only when R.id.content holds a revision fragment. When another fragment is there,
        // the cashier info is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof MTCashierRevisionFragment) {
            // On a first load the fragment attached in onCreate is filled in place. On a refresh a
            // new fragment replaces it.
            if (!isRefresh) {
                ((MTCashierRevisionFragment) fragment).setCashierInfo(tradeNo, payToken, cashier);
            } else {
                removeMetricsTaskCashierView();
                MTCashierRevisionFragment mtCashierRevisionFragment = new MTCashierRevisionFragment();
                mtCashierRevisionFragment.setCashierInfo(tradeNo, payToken, cashier);
                getSupportFragmentManager().beginTransaction().replace(R.id.content, mtCashierRevisionFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        // Only the tag 31 branch calls super.onRequestException. For every other tag the error is
        // handled entirely here.
        switch (tag) {
            case REQ_TAG_PAY_ORDER:
            case REQ_TAG_GO_HELLO_PAY:
                onGotPayException(e);
                break;
            case 31:// 开通结果查询
                // Adds the inherited exception-result entry to the open-result list before the
                // base class handles the failure.
                queryOpenResultList.add(getOpenExceptionResult());
                super.onRequestException(tag, e);
                break;
            case REQ_VERIFY_PASSWORD:
                // The handler from the last password entry may consume the error, for example to
                // keep the password page open. Otherwise the shared handler runs.
                if (passwordExceptionHandler != null && passwordExceptionHandler.handleException(e)) {
                    break;
                }
                ExceptionUtils.handleException(this, e, MTCashierActivity.class);
                break;
            case REQ_TAG_EXCEED_TIME_LIMIT:
                // A failed timeout query shows the same dialog as an unpaid result, and its button
                // cancels the checkout.
                AnalyseUtils.reportInstant("b_bbmRU", new AnalyseUtils.InstantReportBuilder()
                        .withDefaults().build());
                new PayDialog.Builder(this)
                        .setMessage(getString(R.string.cashier__pay_timeout_content))
                        .setLeftButton(getString(R.string.cashier__pay_timeout_btn), dialog -> {
                            AnalyseUtils.logTech(TECH_TAG, "dealTimeUp", getString(R.string.cashier__pay_timeout_message), "");
                            cancelPayment();
                        })
                        .build()
                        .show();
                break;
            case REQ_TAG_ROUTE:
                removeMetricsTaskCashierView();
                // Non-PayException errors keep code 0, so CAT logs -9753 for them. The cast in the
                // 117003 branch holds because only a PayException can set a non-zero code.
                int errorCode = 0;
                if (e instanceof PayException) {
                    errorCode = ((PayException) e).getCode();
                }
                AnalyseUtils.reportInstant("b_aAh3p", new AnalyseUtils.InstantReportBuilder().withDefaults()
                        .put("default", String.valueOf(errorCode))
                        .put("message", e.getMessage()).build());
                AnalyseUtils.reportEvent("b_pay_msvigsni_mv", new AnalyseUtils.MapBuilder().add("code", String.valueOf(errorCode)).build());
                CatUtils.logRate("paybiz_dispatch_cashier", errorCode == 0 ? -9753 : errorCode);

                AnalyseUtils.logTech(TECH_TAG, "Request cashier/dispatcher fail", AnalyseUtils.buildMessage(
                        "接口访问时长:" + (System.currentTimeMillis() - startTime) + "毫秒", "message:" + e.getMessage(), "errorCode:" + String.valueOf(errorCode)), "");
                // Server messages are shown only for PayException. Other errors show a generic
                // "load later" string.
                String msg = e instanceof PayException ? e.getMessage() : getString(R.string.paycommon__error_msg_load_later);
                switch (errorCode) {
                    case 117003:
                        new PayDialog.Builder(this)
                                .setMessage(e.getMessage())
                                .setErrorCode(((PayException) e).getErrorCodeStr())
                                .setRightButton("知道了", dialog -> handlePayResultAndFinish(STATUS_FINISH))
                                .build()
                                .show();
                        break;
                    default:
                        if (e instanceof PayException) {
                            ExceptionUtils.handleErrorMessage(this, msg, ((PayException) e).getErrorCodeStr(), MTCashierActivity.class);
                        } else {
                            ExceptionUtils.handleErrorMessage(this, msg, "", MTCashierActivity.class);
                        }
                        break;
                }
                break;
            case REQ_TAG_GUIDE_GO_HELLO_PAY:
                // Uses the server message when there is one. Otherwise it shows a generic "try
                // later" message with no error code.
                String errMsg = getString(R.string.cashier__pay_error_msg_try_later);
                if (e instanceof PayException && !TextUtils.isEmpty(e.getMessage())) {
                    errMsg = e.getMessage();
                }
                ExceptionUtils.handleErrorMessage(this, errMsg, null, MTCashierActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        // Runs after every request, whether it succeeded or failed. It always hides progress and
        // clears isRefresh, even after background requests that showed no progress.
        hideProgress();
        isRefresh = false;
    }

    @Override
    public void onRequestStart(int tag) {
        // No progress is shown for the coupon request, tag 31, the WeChat action notice or the
        // guide go-hello-pay request. Refresh requests use the DEFAULT style and the others use
        // CASHIER.
        if (tag != REQUEST_COUPON && tag != 31 && tag != REQ_TAG_NOTIFY_ACTION && tag != REQ_TAG_GUIDE_GO_HELLO_PAY) {
            if (isRefresh) {
                showMTProgress(true, PayBaseActivity.ProcessType.DEFAULT, null);
            } else {
                showMTProgress(true, PayBaseActivity.ProcessType.CASHIER, null);
            }
        }
    }

    public boolean canSendRequest() {
        return sendRequest;
    }

    public void processSuspendPaying(Activity activity) {
        // Blocks sending until CashierHandler turns it back on. With no timeout, or a timeout of 0
        // or less, sending stays blocked for the rest of this activity's life.
        sendRequest = false;
        if (overLoadInfo != null) {
            tipsForSuspendPaying = overLoadInfo.getMessage();
            if (overLoadInfo.getTimeout() > 0) {
                // The timeout is passed to sendEmptyMessageDelayed, so it is read as milliseconds.
                handler.sendEmptyMessageDelayed(ALLOW_TO_SEND_REQ, overLoadInfo.getTimeout());
            }
        }

        // When overLoadInfo is null, the dialog shows whatever tip was stored last.
        new PayDialog.Builder(activity)
                .setMessage(tipsForSuspendPaying)
                .setLeftButton(getString(R.string.cashier__I_have_known), null)
                .build()
                .show();
        AnalyseUtils.logTech(TECH_TAG, "processSuspendPaying", "tipsForSuspendPaying:" + tipsForSuspendPaying, "");
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public void onPasswordInsert(String password, PasswordExceptionHandler passwordExceptionHandler) {
        // The handler is stored before the checks, so a later REQ_VERIFY_PASSWORD failure always
        // uses the latest one.
        this.passwordExceptionHandler = passwordExceptionHandler;
        // An empty password or null payParams sends nothing. Otherwise the password replaces any
        // SMS code, and the direct pay request goes out under REQ_VERIFY_PASSWORD.
        if (!TextUtils.isEmpty(password) && payParams != null) {
            payParams.payPassword = password;
            payParams.smsCode = null;
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_VERIFY_PASSWORD).startDirectPay(
                    CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(this)),
                    password, MTPayConfig.getInstance().getExtraParam());
        }
    }

    /**
     * 开通极速支付
     */
    @Override
    public void onClickGuideOpen(String infoEncrypted) {
        // An empty payload is ignored.
        if (TextUtils.isEmpty(infoEncrypted)) {
            return;
        }
        try {
            // The payload is Base64-decoded to JSON and flattened into the request map. A decode
            // IOException is only reported, and no request is sent.
            String bankInfo = new String(Base64.decode(infoEncrypted));
            HashMap<String, String> map = getOrderInfoMap(bankInfo);
            String url = map.get("launch_url");
            // The default go-hello-pay path is used when the decoded info has no launch_url.
            if (TextUtils.isEmpty(url)) {
                url = GO_HELLO_PAY_DEFAULT_PATH;
            }
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_GUIDE_GO_HELLO_PAY).goHelloPay(url, map, MTPayConfig.getInstance().getExtraParam());
        } catch (IOException e) {
            AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                    .add("scene", "MTCashierActivity_onClickGuideOpen").add("message", e.getMessage()).build());
        }
    }

    private HashMap<String, String> getOrderInfoMap(String bankInfo) {
        // Flattens the top-level JSON object into strings. Arrays and objects are stored as JSON
        // text and primitives by value, and JSON null values are skipped. For example,
        // {"a":1,"b":[1,2]} becomes a="1" and b="[1,2]".
        JsonObject jsonObject = new JsonParser().parse(bankInfo).getAsJsonObject();
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    map.put(entry.getKey(), entry.getValue().toString());
                } else if (entry.getValue().isJsonObject()) {
                    map.put(entry.getKey(), entry.getValue().toString());
                } else if (entry.getValue().isJsonPrimitive()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return map;
    }

    @Override
    public void onClickGuideCancel(Cashier cashier) {
        // Declining the guide shows the cashier that came with it.
        showMTCashierFragment(cashier);
    }

    @Override
    public void onClickGuideCancel(FlashPay flashPay) {
        // Declining the guide opens the flash-pay fragment with the same info.
        initFlashPayFragment(flashPay);
    }

    /**
     * Set by code outside this activity when a third-party pay page is entered. onStart reads it.
     */
    public void setInThirdPayStatus(boolean status) {
        isInThirdPay = status;
    }


    /**
     * @param action  起始动作，用来区分请求分发接口前的操作，取值为 FLASH_PAY_FAIL、MEITUAN_PAY_FAIL 或 null
     * @param isLogin 是否为刷新请求
     */
    @MTPaySuppressFBWarnings
    private void startHomeRequest(final String action, boolean isLogin) {
        // Reads cached device info. When both the app count and the root flag are cached, the
        // routing request goes out at once and the background task only refreshes the cache.
        // Otherwise the request waits for the task. For example, on a first launch apps is -1, so
        // no request is sent here, and onPostExecute sends it with fresh values.
        isRefresh = isLogin;
        final SharedPreferences prefs = SharedPreferenceUtils.getSdkPreferences(this);
        final int apps = prefs.getInt(KEY_INSTALLED_APPS, -1);
        final String root = prefs.getString(KEY_IS_ROOT, "-1");
        // Read before fetchSEPayInfo below, so it carries whatever an earlier fetch stored.
        final String payHandleInfo = UPPayHandle.getPayInfo(getApplicationContext());
        MetricsHelper.recordStep(METRICS_TASK_MTCASHIER_LAUNCH_TIME, getClass().getName() + " REQ_TAG_ROUTE_start");
        MetricsHelper.recordStep(METRICS_TASK_TTI_CASHIER_VIEW, getClass().getName() + " request_start");


        if (apps != -1 && !"-1".equals(root)) { // 如果之前已经获取到已安装的应用信息则直接请求分发接口
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_ROUTE)
                    .startRouting(tradeNo, payToken, root, apps + "", callbackUrl,
                            action, MTPayConfig.getInstance().getExtraParam(), payHandleInfo);
            isRoot = "1".equals(root);
        }

        //获取root信息和已安装app信息
        new ConcurrentTask<String, Integer, Integer>() {

            @Override
            public Integer doInBackground(String... ignore) {
                // Both values are written to preferences on each call, so the next checkout can
                // route without waiting.
                String rootFlag = SystemInfoUtils.isRooted() ? "1" : "0";
                prefs.edit().putString(KEY_IS_ROOT, rootFlag).apply();
                int appCount = CashierUtils.getPayFlags(getApplicationContext());
                prefs.edit().putInt(KEY_INSTALLED_APPS, appCount).apply();
                return appCount;
            }

            @Override
            public void onPostExecute(Integer result) {
                // 之前没有缓存的信息时，获取到后再请求分发接口
                if (apps == -1 || "-1".equals(root)) {
                    String rootFlag = prefs.getString(KEY_IS_ROOT, "-1");
                    PayRetrofit.getInstance().create(CashierRequestService.class, MTCashierActivity.this, REQ_TAG_ROUTE)
                            .startRouting(tradeNo, payToken, rootFlag, result + "", callbackUrl,
                                    action, MTPayConfig.getInstance().getExtraParam(), payHandleInfo);
                    isRoot = "1".equals(rootFlag);
                }
            }
        }.execute();


        // The status is reset before each fetch. The callbacks below only report the result and
        // how long the fetch took.
        UPPayHandle.setStatus((UPPayHandle.UPStatus) null);
        final long timeGetUPPayStart = System.currentTimeMillis();
        UPPayHandle.fetchSEPayInfo(getApplicationContext(), new UPPayHandle.OnUPPayInfoCallBack() {
            @Override
            public void onResult(String identify, String pluginId, int bankNum, Bundle info) {
                AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("getSEPayInfo", "onResult")
                        .add("sepayName", identify).add("sepayType", pluginId).add("cardCount", bankNum)
                        .add("duration", System.currentTimeMillis() - timeGetUPPayStart).build());
            }

            @Override
            public void onError(String identify, String pluginId, String ErrorCode, String errorMsg) {
                AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("getSEPayInfo", "onError")
                        .add("sepayName", identify).add("sepayType", pluginId).add("errorCode", ErrorCode)
                        .add("errorDesc", errorMsg).add("duration", System.currentTimeMillis() - timeGetUPPayStart)
                        .build());
            }
        });
    }

    @Override
    public void onClickConfirmBtn() {
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onGotPayResult(String payType, int status, PayFailInfo payFailInfo) {
        isInThirdPay = false;
        payStatus = status;
        if (status == 1) {//支付完成
            onPaySuccess();
        } else if (status == -1) {//支付取消
            // A "quickbank" cancel ends the checkout only on the guide path. Otherwise the cashier
            // stays open without a toast.
            if (TextUtils.equals("quickbank", payType)) {
                if (fromNoPasswordGuide) {
                    cancelPayment();
                }
            } else {
                onPayCancel();
            }
        } else if (status == 0) {//支付失败
            String errMsg = payFailInfo != null ? payFailInfo.getMessage() : "";
            switch (payType) {
                case "quickbank":
                    reportMeituanPayFail();
                    if (fromNoPasswordGuide) {
                        cancelPayment();
                    }
                    break;
                case "alipaysimple":
                    reportAliPayFail();
                    // For Alipay, result codes "6004" and "8000" end the checkout through
                    // onPayFail. Other failures show the message and query the order, whose reply
                    // goes through the REQ_TAG_THIRD_PAY_FAIL_QUERY case.
                    if (payFailInfo != null && ("6004".equals(payFailInfo.getResultCode())
                            || "8000".equals(payFailInfo.getResultCode()))) {
                        onPayFail(errMsg);
                    } else {
                        ToastUtils.showToast(this, errMsg, true);
                        PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_THIRD_PAY_FAIL_QUERY).queryOrder(tradeNo, payToken, "1");
                    }
                    break;
                case "wxpay":
                    // WeChat failures always query the order, because only a paid result in that
                    // reply leads anywhere.
                    reportWeixinPayFail();
                    ToastUtils.showToast(this, errMsg, true);
                    PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_THIRD_PAY_FAIL_QUERY).queryOrder(tradeNo, payToken, "1");
                    break;
                case "qqapppay":
                    reportOtherPayFail();
                    // QQ failures only show a toast. Error -11012 picks a different message
                    // string, and the checkout stays open.
                    if (payFailInfo != null && payFailInfo.getErrorCode() == -11012) {
                        ToastUtils.showToast(this, getString(R.string.cashier__qq__pay_for_other), true);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.cashier__qq__pay_fail), true);
                    }
                    break;
                default:
                    reportOtherPayFail();
                    onPayFail(errMsg);
                    break;
            }
        } else if (status == 11) {
            startHomeRequest(MEITUAN_PAY_FAIL, true);

        } else if (status == 10) {
            cancelPayment();
        }

    }

    @Override
    public boolean isNeedPolling() {
        return payStatus == STATUS_FINISH;
    }

    @Override
    public void onPayPreExecute(String payType) {
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    /**
     * Each of these four methods reports one failure kind under the same key.
     */
    @SnifferThrow
    private void reportWeixinPayFail() {
        AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("meituan_payment_cashier_fail", "meituan_payment_cashier_weixin_fail").build());
    }

    @SnifferThrow
    private void reportAliPayFail() {
        AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("meituan_payment_cashier_fail", "meituan_payment_cashier_ali_fail").build());
    }

    @SnifferThrow
    private void reportMeituanPayFail() {
        AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("meituan_payment_cashier_fail", "meituan_payment_cashier_meituan_fail").build());
    }

    @SnifferThrow
    private void reportOtherPayFail() {
        AnalyseUtils.reportCustom(new AnalyseUtils.MapBuilder().add("meituan_payment_cashier_fail", "meituan_payment_cashier_other_fail").build());
    }

    /**
     * Holds the activity only through a weak reference, so a delayed message does not keep a
     * finished activity alive.
     */
    public static class CashierHandler extends Handler {
        public WeakReference<MTCashierActivity> activityRef;

        public CashierHandler(MTCashierActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALLOW_TO_SEND_REQ:
                    MTCashierActivity activity = activityRef.get();
                    // If the activity is gone or finishing, the message is dropped. Otherwise
                    // sending is turned back on and any duplicate messages queued by repeated
                    // overload pauses are removed.
                    if (activity != null && !activity.isFinishing()) {
                        activity.sendRequest = true;
                        removeMessages(ALLOW_TO_SEND_REQ);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
