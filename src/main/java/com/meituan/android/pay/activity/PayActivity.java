/*
 * Runs a transparent payment activity that starts a checkout session, either from a Base64 JSON
 * order or from trans_id and pay_token URI parameters, and sends it to the server. It turns each
 * BankInfo response into the next step: password, fingerprint, bank-card verification, a card
 * list, a guide or dialog, or a final result. Requests go out through PayRetrofit with integer
 * request tags. onRequestSucc and onRequestException route each response back by its tag, mostly
 * into onDataLoaded. Shared request parameters live in the static PayRequestUtils store, which
 * onCreate clears before a fresh start and which later responses keep extending. Final outcomes go
 * through payResult, which relaunches this activity so that onNewIntent can set the result and
 * finish.
 */
package com.meituan.android.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.android.pay.R;
import com.meituan.android.pay.dialogfragment.AdjustCreditDialogFragment;
import com.meituan.android.pay.dialogfragment.BindCardSuccessDialogFragment;
import com.meituan.android.pay.dialogfragment.CertificateDialogFragment;
import com.meituan.android.pay.dialogfragment.CouponGuideDialogFragment;
import com.meituan.android.pay.dialogfragment.CouponPromotionFragment;
import com.meituan.android.pay.dialogfragment.FingerprintPayGuideDialogFragment;
import com.meituan.android.pay.dialogfragment.NoPswGuideDialogFragment;
import com.meituan.android.pay.dialogfragment.PointDeductDialogFragment;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.fragment.HelloPayVerifyFragment;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.PrepayAutoSuccessFragment;
import com.meituan.android.pay.fragment.PrepayPromptFragment;
import com.meituan.android.pay.fragment.ScanBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.hellodialog.CertificateDialog;
import com.meituan.android.pay.hellodialog.OnClickSubmitButtonListener;
import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.AlertPage;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CashDesk;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.pay.model.bean.ConfirmButton;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.PayErrorGuide;
import com.meituan.android.pay.model.bean.PayGuide;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAlert;
import com.meituan.android.pay.model.bean.RealNameGuide;
import com.meituan.android.pay.model.bean.SetPasswordProcessInfo;
import com.meituan.android.pay.model.bean.TransInfo;
import com.meituan.android.pay.model.bean.UpdateRealNameResult;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.retrofit.PayRequestUtils;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.pay.utils.OcrAbTestUtils;
import com.meituan.android.pay.utils.PayCallbacks;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.fingerprint.bean.UpLoadSoterKeyResult;
import com.meituan.android.paybase.fingerprint.soter.GenSoterKeyAsyncTaskManager;
import com.meituan.android.paybase.fingerprint.soter.SoterConfig;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.GoogleFingerprintKeyUtil;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.fingerprint.util.UpLoadSoterKeyService;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordExceptionHandler;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.SystemKeyboardtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.fingerprint.VerifyFingerprintActivity;
import com.meituan.android.paycommon.lib.model.bean.CommonGuide;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PasswordSetHandler;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PresetPasswordResponse;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordFragment;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.HelpDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends PayBaseActivity implements CouponGuideDialogFragment.CouponDialogConfirmBtnCallback,
        HelloPayVerifyFragment.FingerprintCallback, PrepayAutoSuccessFragment.PrepaySuccessCallback,
        PrepayPromptFragment.PrepayPromptCallback, CertificateDialog.OnClickAgreeButton, OnClickSubmitButtonListener,
        SelectBankDialog.SelectedBankOnCancelListener, PayCallbacks, OnPasswordInsertListener, IRequestCallback,
        SetPasswordFragment.OnPasswordSetListener {

    /**
     * Intent extra holding the Base64-encoded JSON order. onNewIntent treats any intent without
     * this key as a result intent.
     */
    public static final String EXTRA_ORDER_INFO = "orderInfo";
    /**
     * Loading display style value meaning the loading text is shown as a toast beside a plain
     * progress indicator, rather than inside the progress view.
     */
    public static final String FLAG_LOADING_TYPE_TOAST = "1";
    public static final String KEY_BONUS_POINTS_SWITCH = "bonus_points_switch";
    /**
     * Order key that is read once to set isUsingNoPwdPay. It is then removed, so it is never
     * copied into the shared request parameters.
     */
    public static final String KEY_CAN_USE_NP_PAY = "use_np_pay";
    public static final String KEY_EXCEPTION_CODE = "exception_code";
    public static final String KEY_LAUNCH_URL = "launch_url";
    /**
     * Both loading keys are lifted out of the shared parameters right after the order is stored,
     * so they steer the first progress display and are not sent to the server.
     */
    public static final String KEY_LOADING_TEXT = "loading_text";
    public static final String KEY_LOADING_TYPE = "loading_display_style";
    public static final String KEY_MSG = "pay_msg";
    public static final String KEY_QUICK_TYPE = "quickpay_type";
    /**
     * Extra carrying the outcome code in payResult intents. Its values are the PAY_* constants
     * below, and onNewIntent reads it with a default of -1.
     */
    public static final String KEY_RESULT = "pay_result";
    public static final String METRICS_TASK_BANKINFO_LAUNCH_TIME = "BankInfo_launch_time";
    public static final String METRICS_TASK_PASSWORD_LAUNCH_TIME = "Password_launch_time";
    public static final String METRICS_TASK_TTI_CARD_BIN_VIEW = "tti_card_bin_view";
    public static final String METRICS_TASK_TTI_CARD_OCR_VIEW = "tti_card_ocr_view";
    public static final String METRICS_TASK_TTI_VERIFY_PASSWORD_PAY_VIEW = "tti_verify_password_pay_view";
    public static final String NB_SOURCE = "nb_source";
    public static final String PAGE_TYPE = "page_type";
    /**
     * Exact paths that metricsMonitorKeyPage times as launch tasks. PATH_VERIFY_PASSWORD is also
     * the launch path used when the order gives none.
     */
    public static final String PATH_VERIFY_BANKINFO_FIRST = "/qdbsign/cardbinpageinfo";
    public static final String PATH_VERIFY_PASSWORD = "/qdbdisplay/cashdesk";
    public static final String PAY_PASSWORD = "pay_password";
    public static final String ARG_LOAD_TIMES = "load_times";

    /**
     * Outcome codes sent through payResult. The static helpers pass the literals 1, 3, 4 and 5,
     * which equal PAY_OK, PAY_FAILED, PAY_OVER_TIME and PAY_FATAL_ERROR.
     */
    public static final int PAY_OK = 1;
    public static final int PAY_CANCELED = 2;
    public static final int PAY_FAILED = 3;
    public static final int PAY_OVER_TIME = 4;
    public static final int PAY_FATAL_ERROR = 5;
    // code for foreign card pay
    public static final int REQ_CODE_FOREIGN_CARD_PAY = 683;
    /**
     * Result codes returned by the foreign-card pages. Any other result code from the foreign-card
     * payment page is treated as a cancel.
     */
    public static final int RES_CODE_SUCCESS = 10;
    public static final int RES_CODE_FAIL = 11;

    /**
     * REQ_CODE_* values are startActivityForResult codes handled in onActivityResult, and
     * REQ_TAG_* values tag network requests routed by onRequestSucc and onRequestException.
     * REQ_CODE_VERIFY_FINGERPRINT and REQ_TAG_UPDATE_AGREEMENT both equal 5 but never collide,
     * because they travel through those separate channels.
     */
    public static final int REQ_CODE_BIND_FOREIGN_CARD = 684;
    public static final int REQ_CODE_OPEN_FINGERPRINT = 678;
    public static final int REQ_CODE_RESULT = 682;
    public static final int REQ_CODE_VERIFY_FINGERPRINT = 5;
    public static final int REQ_TAG_ADJUST_NO_PSW_CREDIT = 9;
    public static final int REQ_TAG_BANK_INFO = 0;
    public static final int REQ_TAG_FINGERPRINTPAY = 8;
    public static final int REQ_TAG_OPEN_FINGERPRINT_PAY = 6;
    public static final int REQ_TAG_OPEN_NOPSW_PAY = 7;
    public static final int REQ_TAG_PAY_ORDER = 3;
    public static final int REQ_TAG_SEND_CODE = 2;
    public static final int REQ_TAG_SET_PSW = 762;
    public static final int REQ_TAG_START_MEITUAN_PAY = 1;
    public static final int REQ_TAG_UNREGISTER_REAL_NAME_INFO = 10;
    public static final int REQ_TAG_UPDATE_AGREEMENT = 5;
    public static final int REQ_TAG_VERIFY_PSW = 87;
    public static final int USE_NEW_CARD_VERIFY_TYPE = 0;
    public static final String VALUE_HELLO_PAY = "hellopay";
    public static final String VERIFY_TYPE = "verify_type";
    /**
     * Evaluates to "true". After getOrderInfoMap flattens the order, this matches both a JSON
     * boolean true and the string "true".
     */
    public static final String S_JSON_TRUE_AS_STRING = new JsonPrimitive(true).getAsString();
    public static final String TECH_TAG = "PayActivity";

    /**
     * Set only on the URI trans_id/pay_token start path. onNewIntent opens it when the result is
     * PAY_OK.
     */
    @MTPayNeedToPersist public String callbackUrl;
    /**
     * Set from outside through setFingerType. A value of 1 makes a successful open-fingerprint
     * response regenerate the Android keystore key, and the value is logged with each
     * open-fingerprint outcome.
     */
    @MTPayNeedToPersist public int fingerType;
    /**
     * Carries the cash desk, extra parameters and selected payment from handleCashDesk and
     * onGoToVerifyFingerprint to the fingerprint activity result, which rebuilds the submit
     * request from them.
     */
    @MTPayNeedToPersist public FingerprintInfo info = new FingerprintInfo();
    /**
     * One-shot flag: onRequestStart reads it for the next request's progress text and resets it at
     * once.
     */
    public boolean isUsingNoPwdPay;
    /**
     * Parameters of the last successful fingerprint verification. They are stored only when a cash
     * desk is present and are handed to every later password page.
     */
    @MTPayNeedToPersist public HashMap<String, String> lastFingerprintVerifyResult;
    /**
     * Counts responses and activity results. It is passed to fragments as ARG_LOAD_TIMES, and
     * while it is still 0 the first start response is recorded as a TTI step.
     */
    @MTPayNeedToPersist public int loadTimes;
    @MTPayNeedToPersist public String loadingText;
    @MTPayNeedToPersist public String loadingType;
    /**
     * Handler supplied with each password entry. It gets the first chance to consume a
     * REQ_TAG_VERIFY_PSW failure, and onDestroy drops it.
     */
    public PasswordExceptionHandler passwordExceptionHandler;
    /**
     * Set whenever a password page opens. It holds the response whose submit URLs are used later,
     * plus the entered parameters. The verify-password success path clears it before dispatching
     * the next response.
     */
    @MTPayNeedToPersist public PasswordInfo passwordInfo;
    /**
     * Handler from the set-password page. It takes REQ_TAG_SET_PSW failures and second-step
     * responses, and onDestroy drops it.
     */
    public PasswordSetHandler passwordSetHandler;
    @MTPayNeedToPersist public String payToken;
    /**
     * Result page URL saved from a paid response. onClickConfirmBtn opens it once the promotion
     * dialog is confirmed.
     */
    @MTPayNeedToPersist public String resultUrl;
    /**
     * Number of times the bank list was opened from an error guide. It is logged with bank
     * selection and close events, and onDestroy resets it.
     */
    public int selectBankTimes;
    @MTPayNeedToPersist public boolean shouldFinish;
    /**
     * Order transaction id, taken from the decoded order or the URI. It is passed to fragments and
     * sent again with agreement and certificate requests.
     */
    @MTPayNeedToPersist public String transId;

    /**
     * Matches the whole string exactly: "/qdbdisplay/cashdesk" records a step on the password
     * launch task, while any other value, including a full URL that ends in that path, records
     * nothing.
     */
    public static void metricsMonitorKeyPage(String url) {
        if (PATH_VERIFY_BANKINFO_FIRST.equals(url)) {
            MetricsHelper.recordLaunchStep(METRICS_TASK_BANKINFO_LAUNCH_TIME, PayActivity.class.getName() + " request_start");
        }
        if (PATH_VERIFY_PASSWORD.equals(url)) {
            MetricsHelper.recordLaunchStep(METRICS_TASK_PASSWORD_LAUNCH_TIME, PayActivity.class.getName() + " request_start");
        }
    }

    /**
     * Logs the cancel event and code, then reports PAY_CANCELED with no message, so the result
     * intent carries no KEY_MSG extra.
     */
    public static void payCancel(Context context, String message) {
        AnalyseUtils.logEvent("b_z2ig3", new AnalyseUtils.MapBuilder().add("message", message).build());
        CatUtils.logCode("paybiz_pay_walletpay", -9854);
        payResult(context, PAY_CANCELED, null);
    }

    /**
     * The message is both logged and forwarded as KEY_MSG. The code is only logged and never
     * reaches the result intent.
     */
    public static void payFailed(Context context, String message, int code) {
        AnalyseUtils.logEvent("b_f3gT6", new AnalyseUtils.MapBuilder().add("code", code).add("message", message).add("scene",
                context.getString(R.string.mpay__pay_fail_default)).build());
        CatUtils.logCode("paybiz_pay_walletpay", code);
        payResult(context, 3, message);
    }

    /**
     * Same pattern as payFailed, but reports PAY_FATAL_ERROR with the fatal-error scene label.
     */
    public static void payFatalError(Context context, String message, int code) {
        AnalyseUtils.logEvent("b_f3gT6", new AnalyseUtils.MapBuilder().add("code", code).add("message", message).add("scene",
                context.getString(R.string.mpay__pay_fail_fatal_error)).build());
        CatUtils.logCode("paybiz_pay_walletpay", code);
        payResult(context, 5, message);
    }

    /**
     * Logs success with code 200 and reports PAY_OK. onNewIntent then opens callbackUrl if one was
     * given.
     */
    public static void payOK(Context context) {
        AnalyseUtils.logEvent("b_5U3W1", (Map<String, Object>) null);
        CatUtils.logCode("paybiz_pay_walletpay", 200);
        payResult(context, 1, null);
    }

    /**
     * Sends one payment request: the shared parameters plus orderData, the fingerprint types,
     * extraData serialized to JSON, the nbSource value and config extras. The response comes back
     * to the callback tagged with requestTag. Launch metrics are recorded after the request is
     * created.
     */
    public static void payOrder(String url, HashMap<String, String> orderData, HashMap<String, String> extraData,
            int requestTag, IRequestCallback callback) {
        PayRetrofit.getInstance().create(PayRequestService.class, callback, requestTag).startMTPayRequest(url, PayRequestUtils.getParams(),
                orderData, PayFingerprintUtil.getPayFingerprintTypes(), GsonProvider.getInstance().toJson(extraData), PayRequestUtils.nbSource,
                MTPayConfig.getInstance().getRequestExtras());
        metricsMonitorKeyPage(url);
    }

    /**
     * Same pattern as payFailed, but reports PAY_OVER_TIME with the overtime scene label.
     */
    public static void payOverTime(Context context, String message, int code) {
        AnalyseUtils.logEvent("b_f3gT6", new AnalyseUtils.MapBuilder().add("code", code).add("message", message).add("scene",
                context.getString(R.string.mpay__pay_fail_overtime)).build());
        CatUtils.logCode("paybiz_pay_walletpay", code);
        payResult(context, 4, message);
    }

    /**
     * Common exit point for outcomes. A null context drops the result silently, and an empty
     * message is left out of the intent.
     */
    private static void payResult(Context context, int resultCode, String message) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PayActivity.class);
        // When a PayActivity is already in the task, CLEAR_TOP removes any pages stacked above it
        // and SINGLE_TOP delivers this intent to its onNewIntent instead of creating a second
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_RESULT, resultCode);

        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(KEY_MSG, message);
        }

        context.startActivity(intent);
    }

    /**
     * Drops the three time-to-interactive tasks when the flow will not reach their views, such as
     * a foreign-card handoff or a failed start, and on destroy.
     */
    private void removeMetricsTasks() {
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_VERIFY_PASSWORD_PAY_VIEW);
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_CARD_BIN_VIEW);
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_CARD_OCR_VIEW);
    }

    /**
     * Decodes the Base64 order, copies it into the shared parameters and starts the server session
     * with REQ_TAG_START_MEITUAN_PAY. A foreign-card order is instead handed straight to its
     * launch page. Any decoding or parsing failure reports PAY_FAILED without sending a request.
     */
    private void startMeituanWithUrl(String url) {
        String type = null;
        String launchUrl = null;
        HashMap<String, String> orderData = null;
        try {
            // Bad Base64, or JSON that is not an object, throws here and lands in the catch below.
            // getOrderInfoMap never returns null, so the map is safe to read further down.
            orderData = getOrderInfoMap(new String(Base64.decode(url)));
            if (!CollectionUtils.isMapEmpty(orderData)) {
                // The trans id is taken before any branch, so analytics carry it even on the
                // foreign-card path.
                if (orderData.containsKey("trans_id")) {
                    transId = orderData.get("trans_id");
                    MeituanPayAnalyseUtil.setTransId(transId);
                }
                launchUrl = orderData.get(KEY_LAUNCH_URL);
                type = orderData.get(KEY_QUICK_TYPE);
                String payType = orderData.get("pay_type");
                // Foreign-card orders skip the cashier request entirely. A launch URL is opened
                // for REQ_CODE_FOREIGN_CARD_PAY, and an empty one reports PAY_FAILED at once.
                if (TextUtils.equals(payType, "foreigncardpay") || TextUtils.equals(payType, "newforeigncardpay")) {
                    removeMetricsTasks();
                    if (!TextUtils.isEmpty(launchUrl)) {
                        onClickForeignCardPay(launchUrl);
                        AnalyseUtils.logInstant("b_rdcAe", new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                        CatUtils.logCode("paybiz_dispatch_walletpay", 200);
                    } else {
                        AnalyseUtils.logEvent("b_mp8wjqd4", new AnalyseUtils.MapBuilder().add("message",
                                getString(R.string.mpay__open_error_url_null)).build());
                        CatUtils.logCode("paybiz_dispatch_walletpay", -9753);
                        payResult(this, 3, null);
                        CatUtils.logMessage("urlIsNull",
                                "选择外卡支付后直连第一个接口返回外卡链接为空");
                    }
                    // Returning here keeps the shared parameters and the start request untouched
                    // for foreign-card orders.
                    return;
                }
            }
            // Also reached with an empty map, where get returns null and the flag stays false.
            if (S_JSON_TRUE_AS_STRING.equals(orderData.get(KEY_CAN_USE_NP_PAY))) {
                isUsingNoPwdPay = true;
            }
            // Removed before putParams so the flag is never sent as a request parameter.
            orderData.remove(KEY_CAN_USE_NP_PAY);
            // Merges into the shared store that onCreate cleared. Later requests, including
            // payOrder calls, all send these order fields.
            PayRequestUtils.putParams(orderData);
            // Loading text and style are saved for onRequestStart and then removed, so the first
            // request shows them without sending them.
            loadingText = PayRequestUtils.getParam(KEY_LOADING_TEXT);
            PayRequestUtils.removeParam(KEY_LOADING_TEXT);
            loadingType = PayRequestUtils.getParam(KEY_LOADING_TYPE);
            PayRequestUtils.removeParam(KEY_LOADING_TYPE);
        } catch (Exception e) {
            removeMetricsTasks();
            AnalyseUtils.logEvent("b_RBKBj", new AnalyseUtils.MapBuilder().add("message", getString(R.string
                    .mpay__guide_fail_msg)).build());
            CatUtils.logCode("paybiz_dispatch_walletpay", -9753);
            CatUtils.logMessage("startMtPayError", getString(R.string.mpay__start_error));
            payResult(this, 3, null);
            return;
        }

        // Sets the brand flag from quickpay_type. Any other type, including null, resets it to
        // false.
        checkHelloPay(type);
        // With no launch URL in the order, the session starts on the password cashier path.
        if (TextUtils.isEmpty(launchUrl)) {
            launchUrl = PATH_VERIFY_PASSWORD;
        }

        // Marks the start of the contract-info request on all three TTI tasks. onRequestSucc marks
        // its success only for the first response.
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_VERIFY_PASSWORD_PAY_VIEW, getClass().getName() + " contractinfo_request_start");
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_BIN_VIEW, getClass().getName() + " contractinfo_request_start");
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_OCR_VIEW, getClass().getName() + " contractinfo_request_start");

        // Its response arrives in onRequestSucc under REQ_TAG_START_MEITUAN_PAY and is dispatched
        // through onDataLoaded.
        PayRetrofit.getInstance().create(PayRequestService.class, this, REQ_TAG_START_MEITUAN_PAY).startHelloPayRequest(launchUrl,
                PayRequestUtils.getParams(), null, PayFingerprintUtil.getFingerprintTypes(this, ""),
                PayRequestUtils.nbSource, MTPayConfig.getInstance().getRequestExtras());
        AnalyseUtils.logInstant("b_rdcAe", new AnalyseUtils.InstantReportBuilder().withDefaults().build());
        CatUtils.logCode("paybiz_dispatch_walletpay", 200);
        // Times the launch only when launchUrl is exactly one of the two key paths.
        metricsMonitorKeyPage(launchUrl);
    }

    // Flattens the decoded order info: arrays and objects are kept as JSON text, primitives as strings
    private HashMap<String, String> getOrderInfoMap(String json) {
        // getAsJsonObject throws for non-object JSON. Example: {"a":1,"b":{"c":2},"d":null} yields
        // a="1" and b="{\"c\":2}", while d is dropped because a JSON null is neither an array, an
        // object nor a primitive.
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        HashMap<String, String> orderInfo = new HashMap<>();
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonArray() || value.isJsonObject()) {
                    orderInfo.put(entry.getKey(), value.toString());
                } else if (value.isJsonPrimitive()) {
                    orderInfo.put(entry.getKey(), value.getAsString());
                }
            }
        }
        return orderInfo;
    }

    public boolean isShouldFinish() {
        return shouldFinish;
    }

    public void setShouldFinish(boolean shouldFinish) {
        this.shouldFinish = shouldFinish;
    }

    /**
     * Only two list statuses produce a message: every bank over the amount limit, or every bank
     * invalid. Any other status, or a missing list page, returns null.
     */
    private String checkCashDeskError(CashDesk cashDesk) {
        if (cashDesk.getMtPaymentListPage() == null) {
            return null;
        }

        MtPaymentListPage.STATUS status = cashDesk.getMtPaymentListPage().getStatus();
        if (status == MtPaymentListPage.STATUS.ALL_OVER_AMOUNT) {
            return getString(R.string.mpay_all_banks_over_amount);
        } else if (status == MtPaymentListPage.STATUS.ALL_INVALID) {
            return getString(R.string.mpay_all_banks_invalid);
        }

        return null;
    }

    /**
     * Returns true for the inherited transparency hook. onCreate also gives the window a
     * transparent background.
     */
    @Override
    public boolean isTransparent() {
        return true;
    }

    /**
     * On a fresh launch, picks one of three start paths: a url query parameter, trans_id plus
     * pay_token query parameters, or the order extra. A recreated activity only logs a start
     * failure and sends nothing.
     */
    @Override @MTPaySuppressFBWarnings
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the TTI timelines start at the earliest point of the
        // activity.
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_VERIFY_PASSWORD_PAY_VIEW, getClass().getName() + " onCreate");
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_BIN_VIEW, getClass().getName() + " onCreate");
        MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_OCR_VIEW, getClass().getName() + " onCreate");
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);

        setContentView(R.layout.mpay__layout_content);
        // Only a fresh creation starts a session. A recreated instance must not resend the start
        // request.
        if (getIntent() != null && savedInstanceState == null) {
            Uri uri = getIntent().getData();
            // Clears parameters and nbSource left by an earlier payment, so none of them leak into
            // this session's requests.
            PayRequestUtils.clearParams();
            PayRequestUtils.nbSource = null;

            if (uri != null) {
                // A url query parameter takes priority and goes through the same Base64 order path
                // as the intent extra.
                if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                    startMeituanWithUrl(uri.getQueryParameter("url"));
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("trans_id")) && !TextUtils
                        .isEmpty(uri.getQueryParameter("pay_token"))) {

                    // Both trans_id and pay_token must be non-empty to take this path. The brand
                    // flag is forced on, and nbSource defaults to VALUE_HELLO_PAY when the URI
                    // gives none.
                    transId = uri.getQueryParameter("trans_id");
                    MeituanPayAnalyseUtil.setTransId(transId);
                    payToken = uri.getQueryParameter("pay_token");
                    BrandUtils.setHelloPay(true);
                    if (!TextUtils.isEmpty(uri.getQueryParameter(NB_SOURCE))) {
                        PayRequestUtils.nbSource = uri.getQueryParameter(NB_SOURCE);
                    } else {
                        PayRequestUtils.nbSource = VALUE_HELLO_PAY;
                    }

                    // These three parameters replace a decoded order on this path, so every later
                    // request sends them.
                    PayRequestUtils.putParam("cashier_type", "hello");
                    PayRequestUtils.putParam("trans_id", transId);
                    PayRequestUtils.putParam("pay_token", payToken);

                    // Starts directly on the password cashier path. The response comes back under
                    // the same tag as the url-based start.
                    PayRetrofit.getInstance().create(PayRequestService.class, this, REQ_TAG_START_MEITUAN_PAY).startHelloPayRequest
                            (PATH_VERIFY_PASSWORD, PayRequestUtils.getParams(), null, PayFingerprintUtil.getFingerprintTypes(this, ""),
                                    PayRequestUtils.nbSource, MTPayConfig.getInstance().getRequestExtras());
                    AnalyseUtils.logInstant("b_rdcAe", new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                    CatUtils.logCode("paybiz_dispatch_walletpay", 200);
                    metricsMonitorKeyPage(PATH_VERIFY_PASSWORD);

                    // Kept only on this path. onNewIntent opens it after a PAY_OK result.
                    if (!TextUtils.isEmpty(uri.getQueryParameter("callback_url"))) {
                        callbackUrl = uri.getQueryParameter("callback_url");
                    }
                } else {
                    AnalyseUtils.logEvent("b_mp8wjqd4", new AnalyseUtils.MapBuilder().add("message", getString(R.string
                            .mpay__open_error_params_null)).build());
                    CatUtils.logMessage("startMtPayError", getString(R.string.mpay__start_error));
                }
            } else {
                // Without a URI, the order must come from the EXTRA_ORDER_INFO string extra.
                startMeituanWithUrl(getIntent().getExtras().getString(EXTRA_ORDER_INFO));
            }
        } else {
            AnalyseUtils.logEvent("b_RBKBj", new AnalyseUtils.MapBuilder().add("message", getString(R.string
                    .mpay__guide_fail_msg)).build());
            CatUtils.logMessage("startMtPayError", getString(R.string.mpay__start_error));
        }
        // Tapping the transparent background finishes the activity only when the inherited
        // shouldFinishWhenGotRiskError check returns true.
        findViewById(R.id.content).setOnClickListener(view -> {
            if (shouldFinishWhenGotRiskError(PayActivity.this)) {
                finish();
            }
        });
    }

    /**
     * An intent that carries EXTRA_ORDER_INFO is ignored and the current flow continues. Any other
     * intent, such as one sent by payResult, ends the activity with that outcome.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() == null || !intent.getExtras().containsKey(EXTRA_ORDER_INFO)) {
            SystemKeyboardtils.hideKeyboard(this);
            // A missing KEY_RESULT reads as -1, so callbackUrl is opened only for an explicit
            // PAY_OK.
            if (intent.getIntExtra(KEY_RESULT, -1) == PAY_OK && !TextUtils.isEmpty(callbackUrl)) {
                UriUtils.openUrl(this, callbackUrl, false);
            }
            // RESULT_OK is set for every outcome, and the whole intent is returned as data.
            // Callers must read KEY_RESULT and KEY_MSG to tell success from failure.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Ends both launch timers, drops the TTI tasks and the analytics trans id, releases the
     * password handlers, resets the selection counter and hides any progress before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        MetricsHelper.endLaunchTask(METRICS_TASK_BANKINFO_LAUNCH_TIME);
        MetricsHelper.endLaunchTask(METRICS_TASK_PASSWORD_LAUNCH_TIME);
        removeMetricsTasks();
        MeituanPayAnalyseUtil.clear();
        passwordExceptionHandler = null;
        passwordSetHandler = null;
        selectBankTimes = 0;
        hideProgress();
        super.onDestroy();
    }

    /**
     * Logs how many times the bank list was opened, plus the current pay_type when one is set.
     */
    private void logMgeShowSelectBankDialog() {
        HashMap<String, Object> map = new AnalyseUtils.MapBuilder().build();
        map.put("change_tab_times", this.selectBankTimes);
        String payType = PayRequestUtils.getParam("pay_type");
        if (!TextUtils.isEmpty(payType)) {
            map.put("cc_pay_type", payType);
        }
        AnalyseUtils.logDetailedEvent("b_a7hudlyv", getString(R.string.mpay__error_guide_select_bank_dialog),
                map, AnalyseUtils.EventType.CLICK, -1);
    }

    /**
     * Central dispatcher for BankInfo responses. Common side effects run first: counting, carry
     * parameters, the page toast, the confirm dialog and fingerprint key upkeep. Then exactly one
     * branch of the chain below runs, and its order sets the priority between the screens.
     */
    @Override
    public void onDataLoaded(final BankInfo bankInfo, HashMap<String, String> extraData) {
        // Incremented before the null check, so a null or late response still counts as a load.
        loadTimes++;
        if (bankInfo == null || isDestroyed) {
            return;
        }

        // Done before any branch, so every request sent from the next screen includes
        // attach_params and the server's outer parameters.
        addCarryParams(bankInfo);

        // Callers clear pageMessage after showing their own toast, so the same message is not
        // shown twice here.
        if (!TextUtils.isEmpty(bankInfo.getPageMessage())) {
            ToastUtils.showToast(this, bankInfo.getPageMessage(), false);
        }

        // Only the first button is used, as a single right button with no click action. An empty
        // button list shows no dialog at all.
        if (bankInfo.getConfirmDialog() != null) {
            AnalyseUtils.logDetailedEvent("b_UUa5I", "成功注销实名", null,
                    AnalyseUtils.EventType.VIEW, -1);
            AnalyseUtils.logEvent("b_buhwf48x", (Map<String, Object>) null);
            List<ConfirmButton> buttons = bankInfo.getConfirmDialog().getButtons();
            if (!CollectionUtils.isEmpty(buttons)) {
                final ConfirmButton singleButton = buttons.get(0);
                new PayDialog.Builder(this).setContent(bankInfo.getConfirmDialog().getTip()).setRightButton(singleButton
                        .getButtonName(), null).build().show();
            }
        }

        // 上传因子
        if (bankInfo.isPayed() && bankInfo.getUpdateSoterKey() != null &&
                bankInfo.getUpdateSoterKey().canUpdateSoterKey() &&
                !TextUtils.isEmpty(bankInfo.getUpdateSoterKey().getUrl())) {

            // Runs only after a paid response whose soter key update is allowed and has a URL. The
            // generated key is uploaded with the current shared parameters.
            GenSoterKeyAsyncTaskManager.setUploadService(new UpLoadSoterKeyService(this, bankInfo.getUpdateSoterKey().getUrl(),
                    PayRequestUtils.getParams()));
            GenSoterKeyAsyncTaskManager.startGenKey(this, "");
            AnalyseUtils.logEvent("b_xv0aa9ww", (Map<String, Object>) null);
        }

        // A verify soter status of 4 removes the stored authentication key before the response is
        // dispatched further.
        if (bankInfo.getVerifySoterStatus() == 4) {
            SoterCore.removeAuthKey(SoterConfig.getInstance().getAuthKeyName(""), true);
            AnalyseUtils.logEvent("b_31wndpyj", (Map<String, Object>) null);
        }

        // Dispatch chain: the first matching field wins. For example, a response with both a cash
        // desk and a pay error guide opens the cash desk, and the guide is ignored.
        if (bankInfo.getNoPasswordPay() != null) {
            NoPasswordPayFragment fragment = NoPasswordPayFragment.newInstance(bankInfo);
            // Replaces the content without a back stack entry, unlike replaceFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
            AnalyseUtils.logEvent("b_7hni0189", (Map<String, Object>) null);
        } else if (bankInfo.getCashDesk() != null) {
            handleCashDesk(bankInfo.getCashDesk(), extraData);
        } else if (bankInfo.getPayErrorGuide() != null) {
            showPayErrGuide(bankInfo.getPayErrorGuide());
            AnalyseUtils.logEvent("b_yz9ku1fs", new AnalyseUtils.MapBuilder().add("scene", getString(
                    R.string.mpay__error_guide_bindcard_pay)).build());
        } else if (bankInfo.getPrepayErrorGuide() != null) {
            showPayErrGuide(bankInfo.getPrepayErrorGuide());
            AnalyseUtils.logEvent("b_yz9ku1fs", new AnalyseUtils.MapBuilder().add("scene", getString(R
                    .string.mpay__error_guide_prepay)).build());
        } else if (bankInfo.getRealNameGuide() != null) {
            // The real-name guide outranks promotions, password steps and card verification.
            verifyRealName(bankInfo.getRealNameGuide());
        } else if (bankInfo.isPayed() && bankInfo.getPromotion() != null && (bankInfo.getPromotion()
                .shouldDisplay() || bankInfo.getPromotion().getDynamicLayout() != null)) {
            // Needs a paid response with a displayable promotion. resultUrl is saved so
            // onClickConfirmBtn can open it after the coupon dialog. A dynamic layout takes
            // precedence over the standard coupon guide.
            AnalyseUtils.logEvent("b_gsgwnw0q", (Map<String, Object>) null);
            resultUrl = bankInfo.getResultUrl();
            if (bankInfo.getPromotion().getDynamicLayout() != null) {
                CouponPromotionFragment.show(this, bankInfo.getPromotion().getDynamicLayout(), null, transId, false);
            } else {
                CouponGuideDialogFragment.show(this, bankInfo.getPromotion());
            }
        } else if (bankInfo.getNoPasswordGuice() != null) {
            // Opens the no-password guide, whose actions come back through later requests such as
            // REQ_TAG_OPEN_NOPSW_PAY.
            AnalyseUtils.logEvent("b_6s7nbgjq", (Map<String, Object>) null);
            showNoPswGuideWindow(bankInfo, extraData);
        } else if (bankInfo.getPasswordProcessInfo() != null) {
            // Starts the set-password flow. passwordInfo is created there, so onPasswordSet can
            // find the submit URLs.
            AnalyseUtils.logEvent("b_xj67k0m1", (Map<String, Object>) null);
            setPayPassword(bankInfo);
        } else if (!TextUtils.isEmpty(bankInfo.getBindCardMessage())) {
            // Shows the bind-success dialog.
            AnalyseUtils.logTech(TECH_TAG, "onDataLoaded", "bankInfo.getBindCardMessage() is not empty", "");

            showBindCardSuccessDialogFragment(bankInfo.getBindCardMessage());
        } else if (bankInfo.getCheckPayPasswordInfo() != null) {
            // Opens the password confirm page. Its entry comes back through onPasswordInsert under
            // REQ_TAG_VERIFY_PSW.
            AnalyseUtils.logEvent("b_kkvuwj10", (Map<String, Object>) null);
            verifyPswToBindCard(bankInfo, extraData);
        } else if (!CollectionUtils.isEmpty(bankInfo.getFactors())) {
            // Card factors go through the card-upgrade alert first, when one is present. Otherwise
            // the previous page is popped if a refresh is requested, and the verify page opens.
            AnalyseUtils.logTech(TECH_TAG, "onDataLoaded", "bankInfo.getFactors() != null", "");
            // 卡升级弹框
            if (bankInfo.getCardUpdateAlert() != null) {
                showCardUpdate(bankInfo, extraData);
            } else {
                if (bankInfo.isNeedRefresh()) {
                    // 判断是否需要返回上一层
                    try {
                        // Pops the page being refreshed so the new verify page replaces it rather
                        // than stacking on it. A pop after state loss throws
                        // IllegalStateException, which is only logged.
                        getSupportFragmentManager().popBackStack();
                    } catch (IllegalStateException e) {
                        AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().
                                add("scene", TECH_TAG + "_" + "onDataLoaded").add
                                ("message", e.getMessage()).build());
                    }
                }
                // Opens either the OCR scan page or the plain verify page, depending on the A/B
                // strategy.
                verifyBankInfo(bankInfo, extraData);
            }
        } else if (bankInfo.getBanks() != null) {
            // Shows the bank list page on the back stack.
            AnalyseUtils.logTech(TECH_TAG, "onDataLoaded", "bankInfo.getBanks() != null", "");
            showBankList(bankInfo, extraData);
        } else if (bankInfo.getFingerprintPay() != null && bankInfo.getFingerprintPay()
                .getOpenFingerprintPayGuideResponse() != null && PayFingerprintUtil.isFingerprintAvailable()) {
            // Offered only when the device reports fingerprint support. Otherwise the chain
            // continues to the later branches.
            FingerprintPayGuideDialogFragment.newInstance(bankInfo, extraData).show(getSupportFragmentManager());
            AnalyseUtils.logEvent("b_pa6te0wf", (Map<String, Object>) null);
        } else if (bankInfo.getAdjustNoPasswordCredit() != null) {
            // Adjusting the limit comes back under REQ_TAG_ADJUST_NO_PSW_CREDIT.
            AdjustCreditDialogFragment.newInstance(bankInfo.getAdjustNoPasswordCredit()).show(this
                    .getSupportFragmentManager());
            AnalyseUtils.logEvent("b_omlgx6li", (Map<String, Object>) null);
        } else if (bankInfo.getPrepay() != null) {
            // Does nothing visible when the prepay has no alert.
            handlePrepay(bankInfo.getPrepay());
        } else if (bankInfo.getPointDeductAlert() != null) {
            // Shows the point-deduct dialog for this response with no extra parameters.
            PointDeductDialogFragment.show(this, bankInfo, null);
        } else if (bankInfo.isPayed()) {
            // Plain success: a result page is opened for REQ_CODE_RESULT, whose return reports
            // PAY_OK. Without a result URL, PAY_OK is reported at once.
            AnalyseUtils.logTech(TECH_TAG, "onDataLoaded", "bankInfo.isPayed()", "");
            resultUrl = bankInfo.getResultUrl();

            if (!TextUtils.isEmpty(resultUrl)) {
                UriUtils.openForResult(this, resultUrl, REQ_CODE_RESULT);
                AnalyseUtils.logEvent("b_lqnevrlb", (Map<String, Object>) null);
            } else {
                payOK(this);
            }
        } else {
            // Nothing in the response matched any branch, so the payment is reported as failed.
            payFailed(this, getString(R.string.mpay__fail_msg4), -9753);
        }
    }

    /**
     * With a confirm dialog, zero or one button shows the tip only, and two or more buttons use
     * the first two, each opening its URL and finishing. Without a dialog, auto-submit opens the
     * submit URL and finishes. Otherwise the certificate dialog takes the agreement, which returns
     * through onClickAgreeButton.
     */
    private void verifyRealName(RealNameGuide guide) {
        if (guide.getConfirmDialog() != null) {
            final List<ConfirmButton> buttons = guide.getConfirmDialog().getButtons();
            if (buttons.size() <= 1) {
                HelpDialogUtils.showImageHelpDialog(this, "", guide.getConfirmDialog().getTip(), "");
            } else if (buttons.get(0) != null && buttons.get(1) != null) {
                HelpDialogUtils.showHelpDialogWithButtons(this, guide.getConfirmDialog().getTip(),
                        buttons.get(0).getButtonName(), dialog -> {
                            String leftButtonUrl = buttons.get(0).getButtonUrl();
                            if (!TextUtils.isEmpty(leftButtonUrl)) {
                                UriUtils.open(this, leftButtonUrl);
                            } else {
                                CatUtils.logMessage("urlIsNull", "verifyRealName弹窗左button链接为空");
                            }
                            finish();
                        }, buttons.get(1).getButtonName(), dialog -> {
                            String rightButtonUrl = buttons.get(1).getButtonUrl();
                            if (!TextUtils.isEmpty(rightButtonUrl)) {
                                UriUtils.open(this, rightButtonUrl);
                            } else {
                                CatUtils.logMessage("urlIsNull", "verifyRealName弹窗右button链接为空");
                            }
                            finish();
                        });
            }
        } else {
            // The activity finishes even when the submit URL is empty, after logging it.
            if (guide.isAutoSubmit()) {
                if (!TextUtils.isEmpty(guide.getSubmitUrl())) {
                    UriUtils.open(this, guide.getSubmitUrl());
                } else {
                    CatUtils.logMessage("urlIsNull", "verifyRealName用户进入h5页面链接为空");
                }
                finish();
            } else {
                // These identify the session when the certificate dialog submits the agreement.
                HashMap<String, String> map = new HashMap<>();
                map.put("trans_id", transId);
                map.put("pay_token", payToken);
                map.put(NB_SOURCE, PayRequestUtils.nbSource);
                CertificateDialogFragment.newInstance(guide, map).show(getSupportFragmentManager());
            }
        }
    }

    /**
     * The alert button opens the prompt for a first-plan prepay or the auto-success page for a
     * second-plan prepay. For any other plan, the button shows neither page.
     */
    private void handlePrepay(Prepay prepay) {
        PrepayAlert prepayAlert = prepay.getPrepayAlert();
        if (prepayAlert == null) {
            return;
        }
        PayDialog dialog = new PayDialog.Builder(this).setContent(prepayAlert.getAlertText()).setRightButton(
                prepayAlert.getButtonText(), dialog1 -> {
                    if (prepay.isPlanFirst()) {
                        PrepayPromptFragment.newInstance(prepay, prepay.getPlanType()).show(getSupportFragmentManager());
                    } else if (prepay.isPlanSecond()) {
                        PrepayAutoSuccessFragment.newInstance(prepay).show(getSupportFragmentManager());
                    }
                }).build();
        dialog.show();

        logPrepayPlan(prepay);
    }

    /**
     * Anything that is not the first plan is logged as plan B.
     */
    private void logPrepayPlan(Prepay prepay) {
        String plan = prepay.isPlanFirst() ? getString(R.string.mpay__prepay_A) : getString(R.string
                .mpay__prepay_B);
        AnalyseUtils.logEvent("b_wxythntr", new AnalyseUtils.MapBuilder().add("plan", plan).build());
    }

    /**
     * Checks for an all-banks error first, then stores the cash desk for later activity results
     * and chooses the verify step. A verify type of 1 opens the password page, 21 opens
     * fingerprint verification, and any other type opens the verify dialog.
     */
    private void handleCashDesk(CashDesk cashDesk, HashMap<String, String> extraData) {
        if (cashDesk == null) {
            return;
        }

        // 处置下alert message提前
        String message = checkCashDeskError(cashDesk);
        // The user can only acknowledge, and that reports PAY_FAILED with the same message.
        // Nothing is stored into info.
        if (!TextUtils.isEmpty(message)) {
            new PayDialog.Builder(this).setTitle(message).setRightButton(
                    getString(R.string.mpay__i_got_it), dialog -> payFailed(this, message, -9753)).build()
                    .show();
            return;
        }

        // Stored before branching, so the fingerprint activity result can rebuild the request or
        // fall back to a password or dialog.
        info.cashDesk = cashDesk;
        info.extraParams = extraData;

        // When every bound card is invalid, the verify dialog is shown whatever the verify type,
        // so the user can pick another method.
        if (cashDesk.getMtPaymentListPage() != null && cashDesk.getMtPaymentListPage().areAllMTHungCardsInvalid()) {
            showHelloPayVerifyDialog(cashDesk, extraData);
            return;
        }

        switch (cashDesk.getVerifyType()) {
            case 1:
                // The password cashier response has arrived, so the password launch task gets its
                // request_end step here.
                MetricsHelper.recordLaunchStep(METRICS_TASK_PASSWORD_LAUNCH_TIME, PayActivity.class.getName() + " request_end");
                verifyPasswordWithCashDesk(cashDesk, false, null);
                break;
            case 21:
                verifyFingerprint(cashDesk);
                break;
            default:
                showHelloPayVerifyDialog(cashDesk, extraData);
                break;
        }
    }

    /**
     * Countdown ticks reach only a VerifyBankInfoFragment in the content container. Other
     * fragments ignore them.
     */
    @Override
    public void onTimerTick(long arg0) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof VerifyBankInfoFragment) {
            ((VerifyBankInfoFragment) fragment).updateTimer(arg0);
        }
    }

    /**
     * Routes responses by request tag. The tags are distinct, so only one block runs per call.
     * Four tags share the BankInfo dispatch, and the others post-process their response before
     * reusing onDataLoaded.
     */
    @Override
    public void onRequestSucc(int requstCode, Object response) {
        if (requstCode == REQ_TAG_BANK_INFO || requstCode == REQ_TAG_START_MEITUAN_PAY ||
                requstCode == REQ_TAG_FINGERPRINTPAY || requstCode == REQ_TAG_UNREGISTER_REAL_NAME_INFO) {
            BankInfo bankInfo = (BankInfo) response;
            // loadTimes is still 0 only before the first onDataLoaded, so these success steps are
            // recorded once per session.
            if (requstCode == REQ_TAG_START_MEITUAN_PAY && loadTimes == 0) {
                MetricsHelper.recordTtiStep(METRICS_TASK_TTI_VERIFY_PASSWORD_PAY_VIEW, getClass().getName() + " " +
                        "contractinfo_request_success");
                MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_BIN_VIEW, getClass().getName() + " " +
                        "contractinfo_request_success");
                MetricsHelper.recordTtiStep(METRICS_TASK_TTI_CARD_OCR_VIEW, getClass().getName() + " " +
                        "contractinfo_request_success");
            }

            // Logs the fingerprint types that the server reports for the start response.
            if (requstCode == REQ_TAG_START_MEITUAN_PAY && bankInfo.getOuterParams() != null) {
                AnalyseUtils.logTech(TECH_TAG, "fingertypes", bankInfo.getOuterParams().get("finger_type"),
                        bankInfo.getOuterParams().get("guide_finger_type"));
                AnalyseUtils.logEvent("b_rgrzwgk9", (Map<String, Object>) null);
            }

            if (requstCode == REQ_TAG_FINGERPRINTPAY && bankInfo.isPayed()) {
                AnalyseUtils.logResult(getString(R.string.paycommon__fingerprint_pay), getString(R.string
                        .paycommon__fingerprint_pay_success), null);
            }

            // Shown as a toast only when the style equals FLAG_LOADING_TYPE_TOAST and text is
            // present.
            if (!TextUtils.isEmpty(bankInfo.getLoadingText()) && TextUtils.equals(FLAG_LOADING_TYPE_TOAST, bankInfo
                    .getLoadingDisplayStyle())) {
                ToastUtils.showToast(this, bankInfo.getLoadingText(), true);
            }

            onDataLoaded(bankInfo, null);
        }

        // A successful agreement update restarts the session at the returned submit URL, with the
        // trans parameters. The answer comes back under REQ_TAG_START_MEITUAN_PAY. An empty submit
        // URL sends nothing.
        if (requstCode == REQ_TAG_UPDATE_AGREEMENT) {
            UpdateRealNameResult result = (UpdateRealNameResult) response;
            HashMap<String, String> map = new HashMap<>();
            map.put("trans_id", transId);
            map.put("pay_token", payToken);
            map.put(NB_SOURCE, PayRequestUtils.nbSource);
            if (result != null && !TextUtils.isEmpty(result.getSubmitUrl())) {
                PayRetrofit.getInstance().create(PayRequestService.class, this, REQ_TAG_START_MEITUAN_PAY).startHelloPayRequest
                        (result.getSubmitUrl(), PayRequestUtils.getParams(), map, PayFingerprintUtil.getFingerprintTypes(this,
                                ""), PayRequestUtils.nbSource, MTPayConfig.getInstance().getRequestExtras());
            }
        }

        // Ends with PAY_OK whether opening succeeded or not. Only the toast, the log and the key
        // handling differ.
        if (requstCode == REQ_TAG_OPEN_FINGERPRINT_PAY) {
            BankInfo bankInfo = (BankInfo) response;
            if (bankInfo.isOpen()) {
                // For fingerType 1 the keystore key under the configured alias is deleted and
                // created again, so fingerprint payments use a fresh key.
                if (fingerType == 1) {
                    String aliasKey = MTPayConfig.getInstance().getFingerprintKeyAlias();
                    GoogleFingerprintKeyUtil.deleteKey(aliasKey);
                    GoogleFingerprintKeyUtil.generateKey(aliasKey);
                }
                AnalyseUtils.logEvent("b_mn6ph8xr", new AnalyseUtils.MapBuilder().add("type", String
                        .valueOf(fingerType)).build());
                CatUtils.logCode("paybiz_fingerprint_guide", 200);
                ToastUtils.showTypedToast(this, TextUtils.isEmpty(bankInfo.getPageMessage()) ? getResources().getString(R
                        .string.paycommon__open_fingerprint_success) : bankInfo.getPageMessage(), ToastUtils
                        .ToastType.TOAST_TYPE_SUCCESS);
            } else {
                AnalyseUtils.logEvent("b_yzodpqrt", new AnalyseUtils.MapBuilder().add("type", String
                        .valueOf(fingerType)).build());
                CatUtils.logCode("paybiz_fingerprint_guide", -9753);
                // On failure, the soter key status is updated from the server's verify status.
                SoterKeyStatusManager.updateKeyStatus(this, "", bankInfo.getVerifySoterStatus());
                ToastUtils.showTypedToast(this, TextUtils.isEmpty(bankInfo.getPageMessage()) ? getResources().getString(R
                        .string.paycommon__open_fingerprint_fail) : bankInfo.getPageMessage(), ToastUtils
                        .ToastType.TOAST_TYPE_EXCEPTION);
            }
            payOK(this);
        }

        // The message is toasted here with the success or failure style, then cleared so
        // onDataLoaded does not toast it again as a plain page message.
        if (requstCode == REQ_TAG_OPEN_NOPSW_PAY) {
            BankInfo bankInfo = (BankInfo) response;
            String message = bankInfo.getPageMessage();
            if (!TextUtils.isEmpty(message)) {
                if (bankInfo.isOpenNoPasswordPaySuccess()) {
                    ToastUtils.showTypedToast(this, message, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                    AnalyseUtils.logEvent("b_kljo4n7q", (Map<String, Object>) null);
                    CatUtils.logCode("paybiz_no_password_guide", 200);
                } else {
                    ToastUtils.showTypedToast(this, message, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
                    AnalyseUtils.logEvent("b_cgklfmc1", (Map<String, Object>) null);
                    CatUtils.logCode("paybiz_no_password_guide", -9753);
                }
                bankInfo.setPageMessage("");
            }
            onDataLoaded(bankInfo, null);
        }

        // Response to a password entered on the confirm page. It is used only while passwordInfo
        // holds the entered parameters.
        if (requstCode == REQ_TAG_VERIFY_PSW) {
            AnalyseUtils.logEvent("b_1o3ctpym", (Map<String, Object>) null);
            if (passwordInfo != null) {
                if (passwordInfo.params != null) {
                    if (passwordInfo.extraParams != null) {
                        // Extra parameters are merged into the entered ones. For a matching key,
                        // the extra value overwrites the entered one.
                        passwordInfo.params.putAll(passwordInfo.extraParams);
                    }

                    // The confirm page sits on the back stack through replaceFragment, so it is
                    // popped before the next screen is shown.
                    if (getSupportFragmentManager()
                            .findFragmentById(R.id.content) instanceof PasswordConfirmPageFragment) {
                        // 判断是否需要返回上一层
                        try {
                            getSupportFragmentManager().popBackStack();
                        } catch (IllegalStateException e) {
                            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().
                                    add("scene", TECH_TAG + "_" + "onRequestSucc")
                                    .add("message", e.getMessage()).build());
                        }
                    }

                    HashMap<String, String> params = passwordInfo.params;
                    // Cleared before dispatch, because onDataLoaded may start a new password flow
                    // that sets a fresh passwordInfo. Clearing afterwards would erase it.
                    passwordInfo = null;
                    onDataLoaded((BankInfo) response, params);
                }
            }
        }

        // Same toast-then-clear pattern as the no-password opening, using the credit adjustment's
        // success flag.
        if (requstCode == REQ_TAG_ADJUST_NO_PSW_CREDIT) {
            BankInfo bankInfo = (BankInfo) response;
            String message = bankInfo.getPageMessage();
            if (!TextUtils.isEmpty(message)) {
                if (bankInfo.isAdjustNoPasswordPaySuccess()) {
                    AnalyseUtils.logEvent("b_1dmwavv5", (Map<String, Object>) null);
                    ToastUtils.showTypedToast(this, message, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                } else {
                    AnalyseUtils.logEvent("b_kej4bfq4", (Map<String, Object>) null);
                    ToastUtils.showTypedToast(this, message, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
                }
                bankInfo.setPageMessage("");
            }

            onDataLoaded(bankInfo, null);
        }

        // Response to a set-password submit. A single-step flow, where the second page has no
        // submit text, is finished here. A two-step flow hands the response back to the
        // set-password page through its handler.
        if (requstCode == REQ_TAG_SET_PSW) {
            AnalyseUtils.logEvent("b_yvbt3nk5", (Map<String, Object>) null);
            BankInfo bankInfo = (BankInfo) response;
            if ((passwordInfo == null || passwordInfo.bankInfo == null || passwordInfo.bankInfo
                    .getPasswordProcessInfo() == null
                    || passwordInfo.bankInfo.getPasswordProcessInfo().getPageTip2() == null || TextUtils.isEmpty
                    (passwordInfo.bankInfo.getPasswordProcessInfo().getPageTip2().getSubmitText()))) {

                // In the single-step case, a dynamic promotion comes first. A bound card then
                // either continues to a no-password or fingerprint guide, or toasts and reports
                // PAY_OK. Anything else toasts a failure and reports PAY_CANCELED.
                if (bankInfo != null && bankInfo.getPromotion() != null && bankInfo.getPromotion()
                        .getDynamicLayout() != null) {
                    CouponPromotionFragment.show(this, bankInfo.getPromotion().getDynamicLayout(), null,
                            transId, true);
                } else if (bankInfo != null && bankInfo.isBinded()) {
                    if (bankInfo.getNoPasswordGuice() != null || (bankInfo.getFingerprintPay() != null &&
                            bankInfo.getFingerprintPay().getOpenFingerprintPayGuideResponse() != null
                            && PayFingerprintUtil.isFingerprintAvailable())) {
                        onDataLoaded(bankInfo, null);
                    } else {
                        ToastUtils.showTypedToast(this, !TextUtils.isEmpty(bankInfo.getPageMessage()) ? bankInfo
                                        .getPageMessage() : getResources().getString(R.string
                                        .mpay__bind_card_success_toast),
                                ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                        payOK(this);
                    }
                } else {
                    ToastUtils.showTypedToast(this, getResources().getString(R.string.mpay__bind_card_failed_toast),
                            ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
                    payCancel(this, getString(R.string.mpay__cancel_msg11));
                }
            } else {
                // Nothing happens without a handler. Otherwise passwordInfo is replaced, so
                // onPasswordSet works from the new response's submit URLs.
                if (passwordSetHandler != null) {
                    passwordInfo = new PasswordInfo();
                    passwordInfo.bankInfo = bankInfo;
                    passwordSetHandler.handleResponse(createPasswordPageText(bankInfo));
                }
            }
        }
    }

    /**
     * Failure routing by tag. Each branch either hands the exception to a handler owned by the
     * active page or reports through PayExceptionUtils, except the fingerprint opening, which
     * still reports PAY_OK.
     */
    @Override
    public void onRequestException(int requstCode, Exception exception) {
        if (requstCode == REQ_TAG_START_MEITUAN_PAY) {

            String errMsg;
            if (exception instanceof PayException) {
                errMsg = exception.getMessage();
            } else {
                errMsg = getString(R.string.paycommon__error_msg_load_later);
            }

            // A PayException with a level other than 4 or 6 is shown with its error code. Levels 4
            // and 6 go to the generic handler. Any other exception is shown with the load-later
            // message.
            if (exception instanceof PayException && ((PayException) exception).getLevel() != 4
                    && ((PayException) exception).getLevel() != 6) {
                PayExceptionUtils.showException(this, errMsg, ((PayException) exception).getErrorCodeStr(), exception, 3);
            } else if (exception instanceof PayException) {
                PayExceptionUtils.handleException(this, exception, 3);
            } else {
                PayExceptionUtils.showException(this, errMsg, "", exception, 3);
            }
        } else if (requstCode == REQ_TAG_UPDATE_AGREEMENT) {
            // The PayException code is passed when available, otherwise -9753.
            payFailed(this, getString(R.string.mpay__fail_msg5), exception instanceof PayException ? ((PayException)
                    exception).getCode() : -9753);
        } else if (requstCode == REQ_TAG_OPEN_FINGERPRINT_PAY) {
            // The payment is reported as PAY_OK even though opening fingerprint pay failed, after
            // marking the open as failed and showing the failure toast.
            AnalyseUtils.logTech(TECH_TAG, "onRequestException", "open_fingerprintPay_fail", String.valueOf(fingerType));
            CatUtils.logCode("paybiz_fingerprint_guide", exception instanceof PayException ? ((PayException) exception)
                    .getCode() : -9753);
            SoterKeyStatusManager.markOpenFailed(this, "");
            ToastUtils.showTypedToast(this, getString(R.string.paycommon__open_fingerprint_fail), ToastUtils.ToastType
                            .TOAST_TYPE_EXCEPTION);
            payOK(this);
        } else if (requstCode == REQ_TAG_VERIFY_PSW) {
            // The password page's handler gets the first chance, but only while a password flow is
            // active. An unhandled failure falls through to the generic handler.
            if (passwordInfo != null && passwordExceptionHandler != null && passwordExceptionHandler.handleException
                    (exception)) { return; }
            PayExceptionUtils.handleException(this, exception, 3);
        } else if (requstCode == REQ_TAG_SET_PSW) {
            // The set-password page's handler gets the first chance. Otherwise the failure is
            // handled as a set-password exception.
            if (passwordSetHandler != null && passwordSetHandler.handleException(exception)) {
                return;
            }
            PayExceptionUtils.handleSetPasswordException(this, exception, 3);
        } else {
            // For every other tag the failure is handled generically, and a visible password page
            // has its input cleared so the user can retry.
            PayExceptionUtils.handleException(this, exception, 3);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment != null && fragment instanceof VerifyPasswordFragment) {
                ((VerifyPasswordFragment) fragment).resetPasswordInput();
            }
        }
    }

    @Override
    public void onRequestFinal(int arg0) {
        // Hides the progress that onRequestStart showed.
        hideProgress();
    }

    /**
     * Picks the progress style for each request, in this priority: the one-shot no-password tip,
     * then a one-shot loading text, then a value-card style, then the brand default.
     */
    @Override
    public void onRequestStart(int requstCode) {

        String payType = PayRequestUtils.getParam("pay_type");
        // Reset at once, so only this request shows the no-password tip.
        if (isUsingNoPwdPay) {
            isUsingNoPwdPay = false;
            if (TextUtils.equals(payType, "valuecard")) {
                showProgress(false, getString(R.string.mpay__no_pwd_pay_tip));
            } else {
                showProgress(BrandUtils.isHelloPay(), getString(R.string.mpay__no_pwd_pay_tip));
            }
        } else if (!TextUtils.isEmpty(loadingText)) {
            if (TextUtils.equals(loadingType, FLAG_LOADING_TYPE_TOAST)) {
                showProgress();
                ToastUtils.showToast(this, loadingText, true);
                // Toast style clears both values, so the next request falls back to the default
                // indicator. The in-progress style below clears only the text, and an empty text
                // already skips this branch.
                loadingText = "";
                loadingType = "";
            } else {
                showProgress(true, loadingText, 12);
                loadingText = "";
            }
        } else if (TextUtils.equals(payType, "valuecard")) {
            showProgress(false, null);
        } else {
            showProgress(BrandUtils.isHelloPay());
        }

        logStartHelloPay(requstCode);
    }

    private void logStartHelloPay(int requstCode) {
        if (requstCode == REQ_TAG_START_MEITUAN_PAY) {
            AnalyseUtils.logEvent("b_nrnuecz3", (Map<String, Object>) null);
        }
    }

    /**
     * Handles pages opened for result: fingerprint verification, fingerprint opening, result and
     * prepay pages, and the foreign-card payment and binding pages. Each result is also counted in
     * loadTimes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadTimes++;

        if (requestCode == REQ_CODE_VERIFY_FINGERPRINT) {
            // Result code 2 falls back to the verify dialog when the cash desk's verify type is 2.
            // Otherwise it reports PAY_CANCELED.
            if (resultCode == 2) {
                if (info.cashDesk != null && info.cashDesk.getVerifyType() == 2) {
                    showHelloPayVerifyDialog(info.cashDesk, info.extraParams);
                } else {
                    payCancel(this, getString(R.string.mpay__cancel_msg6));
                }
            } else if (resultCode == 7) {
                payFailed(this, getString(R.string.mpay__fail_msg12), -9753);
            } else if (resultCode == 0) {
                if (data != null) {
                    @SuppressWarnings("unchecked") HashMap<String, String> resultMap = (HashMap<String, String>)
                            data.getSerializableExtra("verifyResult");
                    HashMap<String, String> verifyParamsMap = new HashMap<>();
                    // When no card was chosen through onGoToVerifyFingerprint, the list page's
                    // selected bound card is used.
                    if (info.selectedPayment == null && info.cashDesk != null && info.cashDesk
                            .getMtPaymentListPage() != null) {
                        info.selectedPayment = MtPaymentListPage.getSelectedBindCard(info.cashDesk
                                .getMtPaymentListPage());
                    }
                    if (info.cashDesk != null) {
                        BindPayUtils.setSelectedPayment(info.selectedPayment);
                        if (resultMap != null) {
                            // The verify type is added to the verification result, so the server
                            // can tell which kind of verification produced it.
                            resultMap.put(VERIFY_TYPE, info.cashDesk.getVerifyType() + "");
                        }
                    }
                    if (info.extraParams != null) {
                        verifyParamsMap.putAll(info.extraParams);
                    }
                    if (resultMap != null) {
                        verifyParamsMap.putAll(resultMap);
                    }
                    // The points switch is sent as "1" or "0" only when the selected payment has a
                    // point label. Otherwise any inherited value is removed.
                    if (BindPayUtils.hasPointLabel(info.selectedPayment)) {
                        verifyParamsMap.put(KEY_BONUS_POINTS_SWITCH, info.selectedPayment.getPointLabel()
                                .isPointUseSwitch() ? "1" : "0");
                    } else {
                        verifyParamsMap.remove(KEY_BONUS_POINTS_SWITCH);
                    }

                    // Submit URL priority: the selected payment first, then the cash desk's
                    // fingerprint response, then the cash desk itself. If none is set, no request
                    // is sent, but the result is still kept below.
                    String url = null;
                    if (info.selectedPayment != null && !TextUtils.isEmpty(info.selectedPayment.getSubmitUrl())) {
                        url = info.selectedPayment.getSubmitUrl();
                    } else if (info.cashDesk != null && info.cashDesk.getFingerprintPayResponse() != null &&
                            !TextUtils.isEmpty(info.cashDesk.getFingerprintPayResponse().getSubmitUrl())) {
                        url = info.cashDesk.getFingerprintPayResponse().getSubmitUrl();
                    } else if (info.cashDesk != null && !TextUtils.isEmpty(info.cashDesk.getSubmitUrl())) {
                        url = info.cashDesk.getSubmitUrl();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        payOrder(url, verifyParamsMap, info.extraParams, REQ_TAG_FINGERPRINTPAY, this);
                        AnalyseUtils.logEvent("b_kx2q9bxa", new AnalyseUtils.MapBuilder().add
                                (VERIFY_TYPE, getString(R.string.mpay__request_scene_fingerprint)).build());
                    }

                    if (info.cashDesk != null) {
                        // Kept so a later fallback to the password page can pass the fingerprint
                        // result along.
                        lastFingerprintVerifyResult = verifyParamsMap;
                    }
                }
            } else if (resultCode == 1) {
                // Result code 1 switches to the password page with the page tip cleared. Result
                // code 3 below opens it with the too-many-failures flag set.
                if (info.cashDesk != null) {
                    info.cashDesk.setPageTip("");
                    verifyPasswordWithCashDesk(info.cashDesk, false, info.selectedPayment);
                }
            } else if (resultCode == 3) {
                if (info.cashDesk != null) {
                    verifyPasswordWithCashDesk(info.cashDesk, true, info.selectedPayment);
                }
            }
        } else if (requestCode == REQ_CODE_OPEN_FINGERPRINT) {
            if (data != null) {
                @SuppressWarnings("unchecked") HashMap<String, String> resultMap = (HashMap<String, String>) data
                        .getSerializableExtra("verifyResult");
                UpLoadSoterKeyResult fingerprintResult = (UpLoadSoterKeyResult) data.getSerializableExtra
                        ("upload_soter_key_result");
                // Opening succeeds only with result code 0 and soter verify info. The verification
                // map is then submitted to that info's URL under REQ_TAG_OPEN_FINGERPRINT_PAY.
                if (resultCode == 0 && fingerprintResult != null && fingerprintResult
                        .getSoterVerifyInfo() != null) {
                    AnalyseUtils.logTech(TECH_TAG, "onActivityResult", "open_fingerprintPay", String.valueOf(fingerType));
                    payOrder(fingerprintResult.getSoterVerifyInfo().getSubmitUrl(), resultMap, info
                            .extraParams, REQ_TAG_OPEN_FINGERPRINT_PAY, this);
                } else {
                    AnalyseUtils.logTech(TECH_TAG, "onActivityResult", "open_fingerprintPay_fail", String.valueOf
                            (fingerType));
                    CatUtils.logCode("paybiz_fingerprint_guide", -9753);
                    ToastUtils.showTypedToast(this, getString(R.string.paycommon__open_fingerprint_fail), ToastUtils
                            .ToastType.TOAST_TYPE_EXCEPTION);
                    payOK(this);
                }
            } else {
                AnalyseUtils.logTech(TECH_TAG, "onActivityResult", "open_fingerprintPay_fail", String.valueOf(fingerType));
                ToastUtils.showTypedToast(this, getString(R.string.paycommon__open_fingerprint_fail), ToastUtils
                        .ToastType.TOAST_TYPE_EXCEPTION);
                CatUtils.logCode("paybiz_fingerprint_guide", -9753);
                payOK(this);
            }
        } else if (requestCode == REQ_CODE_RESULT) {
            payOK(this);
        } else if (requestCode == 29) {
            payOK(this);
        } else if (requestCode == REQ_CODE_FOREIGN_CARD_PAY) {
            if (resultCode == RES_CODE_SUCCESS) {
                payOK(this);
                AnalyseUtils.logEvent("b_ggssl38z", (Map<String, Object>) null);
            } else if (resultCode == RES_CODE_FAIL) {
                // RES_CODE_FAIL is reported with error code 1150015. Any result other than success
                // or failure, including a back press, counts as a cancel.
                payFailed(this, "银联国际卡支付失败", 1150015);
                AnalyseUtils.logEvent("b_rl47x51w", (Map<String, Object>) null);
            } else {
                payCancel(this, "退出银联国际卡支付");
                AnalyseUtils.logEvent("b_cato3urr", (Map<String, Object>) null);
            }
        } else if (requestCode == REQ_CODE_BIND_FOREIGN_CARD) {
            // A successful binding toasts and reports PAY_OK. Any other result is only logged, and
            // the current screen stays.
            if (resultCode == RES_CODE_SUCCESS) {
                ToastUtils.showTypedToast(this, getString(R.string.mpay__bind_card_success_toast), ToastUtils
                        .ToastType.TOAST_TYPE_SUCCESS);
                payOK(this);
                AnalyseUtils.logEvent("b_04o0hpa0", (Map<String, Object>) null);
            } else {
                AnalyseUtils.logEvent("b_ywd4b66q", (Map<String, Object>) null);
            }
        }
    }

    /**
     * Merges the server's attach_params and outer parameters into the shared store, so later
     * requests send them back. Empty or null values add nothing.
     */
    private void addCarryParams(BankInfo bankInfo) {

        String attachParams = bankInfo.getAttachParams();
        if (!TextUtils.isEmpty(attachParams)) {
            PayRequestUtils.putParam("attach_params", attachParams);
        }

        addOuterParams(bankInfo.getOuterParams());
    }

    private void addOuterParams(HashMap<String, String> params) {
        if (params != null) {
            PayRequestUtils.putParams(params);
        }
    }

    private void setPayPassword(BankInfo bankInfo) {
        // The local info holds the response's password process info and shadows the
        // FingerprintInfo field. It selects the SetPasswordProcessInfo overload of
        // createPasswordPageText.
        SetPasswordProcessInfo info = bankInfo.getPasswordProcessInfo();
        passwordInfo = new PasswordInfo();
        passwordInfo.bankInfo = bankInfo;
        Fragment fragment = SetPasswordFragment.newInstance(4, createPasswordPageText(info));
        replaceFragment(fragment, bankInfo, null);
    }

    @Override
    public void onClickSubmitButton(String url, HashMap<String, String> params, boolean isUsingNoPwdPay) {
        this.isUsingNoPwdPay = isUsingNoPwdPay;
        payOrder(url, params, null, REQ_TAG_BANK_INFO, this);
        AnalyseUtils.logEvent("b_kx2q9bxa", new AnalyseUtils.MapBuilder().add
                ("scene", getString(R.string.mpay__request_scene_hello_pay)).build());

        // If a HelloPayVerifyFragment occupies the content container, it is removed once the
        // submit has been sent.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof HelloPayVerifyFragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClickForeignCardPay(String url) {
        // An empty URL is ignored silently.
        if (!TextUtils.isEmpty(url)) {
            UriUtils.openForResult(this, url, REQ_CODE_FOREIGN_CARD_PAY);
        }
    }

    @Override
    public void onClickAgreeButton(String agreementUrl, HashMap<String, String> params) {
        // The result arrives under REQ_TAG_UPDATE_AGREEMENT, and a returned submit URL then
        // restarts the session.
        PayRetrofit.getInstance().create(PayRequestService.class, this, REQ_TAG_UPDATE_AGREEMENT).getUpdateRealNameResult
                (agreementUrl, params, MTPayConfig.getInstance().getRequestExtras());
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // The current page may consume the back press, for example to show its own cancel alert.
        if (fragment != null && fragment instanceof PayBaseFragment && ((PayBaseFragment) fragment).handleBackPressed()) {
            return;
        }
        super.onBackPressed();

        // Once the back stack is empty the activity finishes without calling payResult or
        // setResult, so the caller receives the default RESULT_CANCELED.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            AnalyseUtils.logEvent("b_z2ig3", new AnalyseUtils.MapBuilder().add("message",
                    getString(R.string.mpay__cancel_msg1)).build());
            CatUtils.logCode("paybiz_pay_walletpay", -9854);
            finish();
        }
    }

    private void checkHelloPay(String type) {
        BrandUtils.setHelloPay(VALUE_HELLO_PAY.equals(type));
    }

    private void verifyFingerprint(CashDesk cashDesk) {
        // A no-password guide is preferred over a withhold guide. With neither, the verify page
        // gets null.
        CommonGuide guide = null;
        if (cashDesk.getPayGuide() != null) {
            PayGuide payGuide = cashDesk.getPayGuide();
            if (payGuide.getNoPasswordGuide() != null) {
                guide = payGuide.getNoPasswordGuide();
            } else if (payGuide.getWithholdGuide() != null) {
                guide = payGuide.getWithholdGuide();
            }
        }
        VerifyFingerprintActivity.startForVerifyFingerprint(this, cashDesk.getFingerprintPayResponse(), guide,
                REQ_CODE_VERIFY_FINGERPRINT);
    }

    /**
     * Adds the response, the trans id, the load count and any extra data to the fragment's
     * existing arguments, then shows the fragment in the content container.
     */
    private void replaceFragment(Fragment targetFragment, BankInfo targetBankInfo, HashMap<String, String>
            targetExtraData) {
        Bundle args = targetFragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("bankInfo", targetBankInfo);

        args.putSerializable("trans_id", transId);
        args.putInt(ARG_LOAD_TIMES, loadTimes);
        if (targetExtraData != null) {
            args.putSerializable("extraData", targetExtraData);
        }

        targetFragment.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, targetFragment);
        // Password pages stay off the back stack, so a back press there can empty the stack and
        // end the activity. Every other page can be popped back.
        if (!(targetFragment instanceof VerifyPasswordFragment)) {
            ft.addToBackStack(null);
        }
        // Allows commits after state saving, because responses can arrive while the activity is in
        // the background.
        ft.commitAllowingStateLoss();
    }

    private void showBankList(BankInfo bankInfo, HashMap<String, String> extraData) {
        Fragment fragment = new MTCBanksFragment();
        replaceFragment(fragment, bankInfo, extraData);
    }

    private void showNoPswGuideWindow(BankInfo bankInfo, HashMap<String, String> extraData) {
        NoPswGuideDialogFragment.newInstance(bankInfo, extraData).show(getSupportFragmentManager());
    }

    private void showBindCardSuccessDialogFragment(String bindCardMessage) {
        BindCardSuccessDialogFragment.newInstance(bindCardMessage).show(getSupportFragmentManager());
    }

    private void showCardUpdate(BankInfo bankInfo, HashMap<String, String> extraData) {
        // Counted as a load even though no request is sent.
        loadTimes++;
        if (bankInfo.getCardUpdateAlert() != null) {
            final AlertPage cardUpdateAlert = bankInfo.getCardUpdateAlert();
            // The dialog cannot be cancelled by a touch or by back. The left button reports
            // PAY_CANCELED. The right button opens verification only when the response has
            // factors, and otherwise leaves the dialog open.
            new PayDialog.Builder(this).setContent(cardUpdateAlert.getPageTip()).setLeftButton(cardUpdateAlert.getLeftButton(),
                    dialog -> {
                        payCancel(PayActivity.this, getString(R.string.mpay__cancel_msg12));
                        dialog.dismiss();
                    }).setRightButton(cardUpdateAlert.getRightButton(), dialog -> {

                if (!CollectionUtils.isEmpty(bankInfo.getFactors())) {
                    verifyBankInfo(bankInfo, extraData);
                    dialog.dismiss();
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
        }
    }

    public void setFingerType(int fingerType) {
        this.fingerType = fingerType;
    }

    private void verifyBankInfo(BankInfo bankInfo, HashMap<String, String> extraData) {
        MetricsHelper.recordLaunchStep(METRICS_TASK_BANKINFO_LAUNCH_TIME, getClass().getName() + "request_end");
        PayBaseFragment fragment;
        // The OCR scan page is used only for a card-bin page under test strategy "b". The other
        // strategies get the plain verify page.
        if (bankInfo.isCardBinPage() && TextUtils.equals("b", OcrAbTestUtils.getTestStrategy(this))) {
            fragment = ScanBankInfoFragment.newInstance(bankInfo.canUploadImg(), PayRequestUtils.getParam("pay_token"),
                    PayRequestUtils.getParam("trans_id"), PayRequestUtils.getParam("userid"));
            AnalyseUtils.logEvent("b_e4x8i8ok", (Map<String, Object>) null);
        } else {
            fragment = new VerifyBankInfoFragment();
        }

        replaceFragment(fragment, bankInfo, extraData);
    }

    /**
     * Builds the password page from its own bundle rather than replaceFragment, and replaces the
     * content without a back stack entry. The too-many-failures flag is added only when set, and
     * the last fingerprint result only when one exists.
     */
    private void verifyPasswordWithCashDesk(CashDesk cashDesk, boolean failTooManyTimes, Payment selectedPayment) {
        Fragment fragment = new VerifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LOAD_TIMES, loadTimes);
        bundle.putSerializable("cashdesk", cashDesk);
        bundle.putSerializable("selectedpayment", selectedPayment);
        if (failTooManyTimes) {
            bundle.putSerializable("failTooManyTimesToGoToPSW", true);
        }
        if (lastFingerprintVerifyResult != null) {
            bundle.putSerializable("lastfingerprintverifyresult", lastFingerprintVerifyResult);
        }
        fragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onGoToVerifyFingerprint(CashDesk cashDesk, Payment payment) {
        // Example: with no payment passed and a list page present, the list's selected bound card
        // becomes info.selectedPayment for the activity result to use.
        info.selectedPayment = (payment == null && cashDesk.getMtPaymentListPage() != null)
                ? MtPaymentListPage.getSelectedBindCard(cashDesk.getMtPaymentListPage()) : payment;
        CommonGuide guide = null;
        if (cashDesk.getPayGuide() != null) {
            PayGuide payGuide = cashDesk.getPayGuide();
            if (payGuide.getNoPasswordGuide() != null) {
                guide = payGuide.getNoPasswordGuide();
            } else if (payGuide.getWithholdGuide() != null) {
                guide = payGuide.getWithholdGuide();
            }
        }
        VerifyFingerprintActivity.startForVerifyFingerprint(this, cashDesk.getFingerprintPayResponse(), guide,
                REQ_CODE_VERIFY_FINGERPRINT);
    }

    @Override
    public void onGoToVerifyPSW(CashDesk cashDesk, Payment payment) {
        // Counted as a load before the password page opens, so the page receives the incremented
        // value.
        loadTimes++;
        verifyPasswordWithCashDesk(cashDesk, false, payment);
    }

    @Override
    public void onClickPrepayPromptDialogClose() {
        // Closing the prepay prompt reports PAY_CANCELED.
        payCancel(this, getString(R.string.mpay__cancel_msg13));
    }

    @Override
    public void onClickPrepaySuccessDialogClose() {
        // Closing the auto-success page reports PAY_OK.
        payOK(this);
    }

    @Override
    public void onClickPrepayButton(String submitUrl, HashMap<String, String> params) {
        // The prepay submit is sent with the bank-info tag and returns through onDataLoaded.
        payOrder(submitUrl, params, null, REQ_TAG_BANK_INFO, this);
        AnalyseUtils.logEvent("b_kx2q9bxa", new AnalyseUtils.MapBuilder().add
                ("scene", getString(R.string.mpay__request_scene_prepay)).build());
    }

    @Override
    public void onClickImmediatePayButton(String submitUrl) {
        // Opened for request code 29. Its return reports PAY_OK in onActivityResult.
        if (!TextUtils.isEmpty(submitUrl))
            UriUtils.openForResult(this, submitUrl, 29);
        else
            CatUtils.logMessage("urlIsEmpty", "垫付弹窗中立即支付的垫款url为空");
    }

    @Override
    public void onClickDeferredPayButton() {
        // Choosing deferred payment reports PAY_OK at once.
        payOK(this);
    }

    @Override
    public void onClickChangeCardButton(String selectBankUrl, MtPaymentListPage selectBankData) {
        // A select-bank URL takes priority. It resets the selected payment, forces pay_type to
        // cardpay and asks the server for the card list. Without a URL, the given list data is
        // shown locally.
        if (!TextUtils.isEmpty(selectBankUrl)) {
            BindPayUtils.setSelectedPayment(new Payment());
            PayRequestUtils.putParam("pay_type", "cardpay");
            payOrder(selectBankUrl, null, null, REQ_TAG_BANK_INFO, this);
        } else if (selectBankData != null) {
            SelectBankDialogFragment.newInstance(selectBankData, null, SelectBankDialog.TitleType
                    .CLOSE, true).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onClickConfirmBtn() {
        // Same ending as the plain paid branch of onDataLoaded, using the resultUrl saved with the
        // promotion.
        if (!TextUtils.isEmpty(resultUrl)) {
            UriUtils.openForResult(this, resultUrl, REQ_CODE_RESULT);
            AnalyseUtils.logEvent("b_lqnevrlb", (Map<String, Object>) null);
        } else {
            payOK(this);
        }
    }

    private void showHelloPayVerifyDialog(CashDesk cashDesk, HashMap<String, String> extraData) {
        // A null cash desk shows no dialog at all.
        if (cashDesk == null) {
            return;
        }

        AnalyseUtils.logEvent("b_by3i3emv", (Map<String, Object>) null);
        HelloPayVerifyFragment.newInstance(cashDesk, extraData).show(getSupportFragmentManager());
    }

    /**
     * The guide is stored as a tag on the content view, so onSelected can compare amounts when the
     * user picks a card from this guide's bank list.
     */
    private void showPayErrGuide(PayErrorGuide errorGuide) {
        if (errorGuide == null) {
            return;
        }

        findViewById(R.id.content).setTag(R.id.paycommon_payerrguide_key, errorGuide);
        if (errorGuide.getAlertPage() != null) {
            final AlertPage alertPage = errorGuide.getAlertPage();
            final MtPaymentListPage bankListPage = errorGuide.getBankList();
            new PayDialog.Builder(this).setTitle(alertPage.getPageTitle()).setContent(alertPage.getPageTip()).setLeftButton(alertPage
                    .getLeftButton(), dialog -> payCancel(PayActivity.this, getString(R.string.mpay__cancel_msg7))).setRightButton
                    (alertPage.getRightButton(), dialog -> {
                        if (!TextUtils.isEmpty(alertPage.getSubmitUrl())) {
                            BindPayUtils.setSelectedPayment(new Payment());
                            PayRequestUtils.putParam("pay_type", "cardpay");
                            payOrder(alertPage.getSubmitUrl(), null, null, REQ_TAG_BANK_INFO, this);
                            AnalyseUtils.logEvent("b_515f1dcq", (Map<String, Object>) null);
                        } else if (bankListPage != null) {
                            selectBankTimes++;
                            SelectBankDialogFragment.newInstance(bankListPage, null, SelectBankDialog.TitleType
                                    .CLOSE, true).show(getSupportFragmentManager());
                            AnalyseUtils.logEvent("b_bvu3mth4", (Map<String, Object>) null);
                        }
                    }).build().show();
        }
    }

    @Override
    public void onSelected(Payment payment) {
        // A null payment reports PAY_FAILED at once.
        if (payment == null) {
            payFailed(this, getString(R.string.mpay__fail_msg11), -9753);
            return;
        }

        // A foreign-card payment that is not marked abnormal opens its page directly. An abnormal
        // foreign card falls through to the normal submit below.
        if ((TextUtils.equals("foreigncardpay", payment.getPayType()) || TextUtils
                .equals("newforeigncardpay", payment.getPayType())) && !payment
                .isPaymentAbnormal()) {
            if (!TextUtils.isEmpty(payment.getSubmitUrl())) {
                onClickForeignCardPay(payment.getSubmitUrl());
            } else {
                CatUtils.logMessage("urlIsNull", "选择银行卡弹窗外卡支付链接为空");
            }
        } else {
            HashMap<String, String> extraData = new HashMap<>();
            BindPayUtils.setSelectedPayment(payment);

            Object errorGuideTag = findViewById(R.id.content).getTag(R.id.paycommon_payerrguide_key);
            // Set only when the selection follows an error guide. The tag is consumed here, so the
            // amount check and the guide's loading text apply to one submit only.
            if (errorGuideTag != null && errorGuideTag instanceof PayErrorGuide) {
                PayErrorGuide payErrorGuide = (PayErrorGuide) errorGuideTag;
                TransInfo transInfo = payErrorGuide.getTransInfo();
                float newAmount = 0;
                float originAmount = 0;
                if (transInfo != null) {
                    originAmount = payErrorGuide.getTransInfo().getOutMoney();
                    newAmount = payErrorGuide.getTransInfo().getLastOutMoney();
                }

                // Flags whether the amount changed. For example, with an out amount of 100 and a
                // last out amount of 95, a returned pay money of 95 gives money_changed "0", and
                // 100 gives "1". The 0.0001 tolerance absorbs float rounding.
                float amount = payment.getPayMoney(originAmount);
                if (Math.abs(amount - newAmount) > 0.0001) {
                    extraData.put("money_changed", "1");
                } else {
                    extraData.put("money_changed", "0");
                }

                findViewById(R.id.content).setTag(R.id.paycommon_payerrguide_key, null);
                // Handed to onRequestStart, so the next request uses the guide's loading text and
                // style.
                loadingText = payErrorGuide.getLoadingText();
                loadingType = payErrorGuide.getLoadingDisplayStyle();
            }

            // Every normal selection is marked as coming from the bank list, whether or not an
            // error guide was present.
            extraData.put("from_select_bankcard", "1");
            payOrder(payment.getSubmitUrl(), extraData, null, REQ_TAG_BANK_INFO, this);
            logMgeShowSelectBankDialog();
        }
    }

    @Override
    public void onClose() {
        // Closing the bank list reports PAY_CANCELED and logs the selection count.
        payCancel(this, getString(R.string.mpay__cancel_msg5));
        logMgeShowSelectBankDialog();
    }

    @Override
    public void onPasswordInsert(String password, PasswordExceptionHandler passwordErrorHandler) {
        // Does nothing unless verifyPswToBindCard has set passwordInfo. The entered parameters are
        // stored there, so the success response can merge and forward them.
        if (passwordInfo != null) {
            Map<String, String> params = new HashMap<>();

            params.put(PAY_PASSWORD, password);
            params.put(PAGE_TYPE, String.valueOf(1));

            passwordInfo.params = (HashMap<String, String>) params;

            this.passwordExceptionHandler = passwordErrorHandler;

            if (passwordInfo.bankInfo != null) {
                CheckPayPassword checkPassword = passwordInfo.bankInfo.getCheckPayPasswordInfo();
                // Without the response's check-password submit URL, the entry is stored but no
                // request is sent.
                if ((checkPassword != null) && !TextUtils.isEmpty(checkPassword.getSubmitUrl())) {
                    payOrder(checkPassword.getSubmitUrl(), (HashMap<String, String>) params, passwordInfo.extraParams,
                            REQ_TAG_VERIFY_PSW, this);
                }
            }
        }
    }

    @Override
    public void onPasswordSet(String password, PasswordSetHandler handler, boolean showPwd) {
        passwordSetHandler = handler;
        Map<String, String> params = new HashMap<>();
        params.put("pay_password1", password);
        params.put("pay_password2", password);

        if (passwordInfo != null && passwordInfo.bankInfo != null) {
            if (passwordInfo.bankInfo.getPasswordProcessInfo() != null && passwordInfo.bankInfo
                    .getPasswordProcessInfo().getPageTip2() != null && !showPwd) {
                payOrder(passwordInfo.bankInfo.getPasswordProcessInfo().getPageTip2().getSubmitUrl(),
                        (HashMap<String, String>) params, null
                        , REQ_TAG_SET_PSW, this);
            } else if (showPwd && passwordInfo.bankInfo != null) {
                if (passwordInfo.bankInfo.getPointDeductAlert() != null) {
                    // Carry parameters are added again before the dialog, so its submit includes
                    // them.
                    addCarryParams(passwordInfo.bankInfo);
                    PointDeductDialogFragment.show(this, passwordInfo.bankInfo, (HashMap<String, String>) params);
                } else {
                    payOrder(passwordInfo.bankInfo.getSubmitUrl(), (HashMap<String, String>) params, null,
                            REQ_TAG_BANK_INFO, this);
                }
            }
        }
    }

    @Override
    public void onPasswordSetCanceled() {
        // Cancelling password setup reports PAY_CANCELED.
        payCancel(this, getString(R.string.mpay__cancel_msg9));
    }

    /**
     * Used for the second set-password step. It copies the title, tip, submit text and cancel
     * alert, and a null response yields an empty page text.
     */
    private PresetPasswordResponse createPasswordPageText(BankInfo bankInfo) {
        PresetPasswordResponse response = new PresetPasswordResponse();
        if (bankInfo != null) {
            response.setTitle(bankInfo.getPageTitle());
            response.setPageTip(bankInfo.getPageTip());
            response.setSubmitText(bankInfo.getSubmitText());
            response.setCancelAlert(bankInfo.getCancelAlert());
        }

        return response;
    }

    /**
     * First-step texts come from pageTip1 and second-step texts from pageTip2. Either may be
     * missing, and its fields then stay unset.
     */
    private PresetPasswordResponse createPasswordPageText(SetPasswordProcessInfo info) {
        PresetPasswordResponse response = new PresetPasswordResponse();
        if (info != null) {
            response.setTitle(info.getPageTitle());
            response.setCancelAlert(info.getCancelAlert());
            if (info.getPageTip1() != null) {
                response.setPageTip(info.getPageTip1().getMainTitle());
                response.setSubPageTip(info.getPageTip1().getViceTitle());
            }

            if (info.getPageTip2() != null) {
                response.setNextPageTip(info.getPageTip2().getMainTitle());
                response.setNextSubPageTip(info.getPageTip2().getViceTitle());
                response.setSubmitText(info.getPageTip2().getSubmitText());
            }

            response.setWarnDes(info.getWarnDes());
        }

        return response;
    }

    /**
     * Stores the response and the extra data for onPasswordInsert and the verify success path,
     * then opens the confirm page on the back stack, which the success path pops later.
     */
    private void verifyPswToBindCard(BankInfo bankInfo, HashMap<String, String> extraData) {
        if (bankInfo.getCheckPayPasswordInfo() != null) {
            passwordInfo = new PasswordInfo();
            passwordInfo.bankInfo = bankInfo;
            passwordInfo.extraParams = extraData;

            PasswordPageText pageText = new PasswordPageText();
            pageText.setPageTip(bankInfo.getCheckPayPasswordInfo().getPageTip());
            pageText.setSubPageTip(bankInfo.getCheckPayPasswordInfo().getPageSubtip());
            pageText.setPageTitle(bankInfo.getCheckPayPasswordInfo().getPageTitle());

            replaceFragment(PasswordConfirmPageFragment.newInstance(pageText, 5),
                    bankInfo, extraData);
        }
    }
}
