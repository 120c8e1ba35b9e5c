/*
 * Runs the quick-pay cashier as one fragment: it may show a guide popup first, then opens a
 * FlashPayDialog and steps through the pages the server returns in FlashPay objects. Each page is
 * drawn by refreshPage, which queues the next step as a delayed message on ProcessHandler. The
 * handler either redraws a page, resends the pay request, opens a password, SMS or fingerprint
 * screen, or ends the flow. Results from those screens come back through onActivityResult and turn
 * into new startFlashPay requests, whose responses reach onRequestSucc or onRequestException. A
 * 20-second timeout message is re-armed on every handled message, so a stalled flow falls back to
 * a failure page and then hands control back to the host activity.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCFlashPaySMSVerifyActivity;
import com.meituan.android.cashier.activity.MTCPasswordVerifyActivity;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.CashierUtils;
import com.meituan.android.cashier.dialog.FlashPayDialog;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.GuideInfo;
import com.meituan.android.cashier.model.bean.PageInfo;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.CheckClickExit;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.Strings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.fingerprint.VerifyFingerprintActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CheckClickExit so the host can ask whether leaving is allowed, and IRequestCallback
 * so network results for the request keys below land back here.
 */
public class MTCFlashPayFragment extends PayBaseFragment implements CheckClickExit, IRequestCallback {
    /**
     * When PatchProxy reports a redirect registered in this field, each method's opening guard
     * passes the call to it and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Network request keys passed to PayRetrofit; onRequestSucc and the progress hooks branch on
     * them. REQUESTCODE_FLASH_PAY_UNBIND is used twice: as the key for automatic resends and as
     * the activity request code of the SMS screen. Each channel reads it separately.
     */
    private static final int REQUESTCODE_FLASH_PAY = 60;
    private static final int REQUESTCODE_FLASH_PAY_SMS = 61;
    private static final int REQUESTCODE_FLASH_PAY_SMS_TOO_MANY_TIMES = 55;
    private static final int REQUESTCODE_FLASH_PAY_UNBIND = 56;
    private static final int REQUESTCODE_FLASH_PAY_FINGERPRINT = 62;
    /**
     * Activity request codes for screens started with startActivityForResult.
     * REQUESTCODE_FLASHPAY_FINGERPRINT (52) is the fingerprint screen's request code. It differs
     * from REQUESTCODE_FLASH_PAY_FINGERPRINT (62), the network key used for the pay request that
     * follows it.
     */
    private static final int REQUESTCODE_FLASH_PAY_PASSWORD = 54;
    private static final int REQUESTCODE_FLASH_PAY_FORGET_PASSWORD = 58;
    private static final int REQUESTCODE_FLASH_PAY_CLOSE = 12;
    private static final int REQUESTCODE_FLASH_PAY_CLOSE_UNBIND = 234;
    private static final int REQUESTCODE_FLASHPAY_FINGERPRINT = 52;
    /**
     * Each value is a ProcessHandler message what and, for 0, 1, 2 and 3, also a refreshPage mode.
     * Values 0 to 2 reach refreshPage through the handler's default branch, so one constant names
     * both the message and the way the page is drawn.
     */
    private static final int SHOW_NEXT_PAGE = 0;
    private static final int BUSINESS_DIALOG = 1;
    private static final int SHOW_CONTINUE_NEXT_PAGE = 2;
    private static final int SHOW_CONTINUE_FAIL_PAGE = 3;
    private static final int SHOW_SUCCESS_PAGE = 5;
    private static final int SHOW_FINISH_PAGE = 6;
    private static final int SHOW_CONTINUE_DIRECT_PAGE = 7;
    private static final int SHOW_CONTINUE_PASSWORD_PAGE = 8;
    private static final int SHOW_CONTINUE_SMS_PAGE = 9;
    private static final int SHOW_CONTINUE_FINGERPRINT_PAGE = 10;
    /**
     * Delays in milliseconds: 2000 before moving to a page or a verification screen, 3000 before
     * the flow ends, 20000 before the stall timeout fires, and 2500 before an automatic resend.
     */
    private static final int SHOW_PAGE_DELAY = 2000;
    private static final int SHOW_FINISH_DELAY = 3000;
    private static final int NEXT_PAGE_TIMEOUT_DELAY = 20000;
    private static final int DEFAULT_DELAY = 2500;

    /**
     * Static, so every instance shares it. It is cleared in onCreate, then replaced by the latest
     * FlashPay that carries outer params, and sent with every startFlashPay request.
     */
    public static HashMap<String, String> outerParams;
    public FlashPayDialog flashPayDialog;
    /**
     * The FlashPay currently being shown. It starts as the route_info argument and is replaced by
     * each server response or by a built fallback.
     */
    public FlashPay flashPay;
    /**
     * Created in onCreate. It must exist before any page is drawn, because refreshPage and
     * clearPendingMessages use it without a null check.
     */
    public ProcessHandler processHandler;
    public String tradeNumber;
    public String payToken;
    public String callbackUrl;
    public String extraData;
    @Nullable
    public PasswordConfiguration passwordConfiguration;
    public VerifyPayRisksms verifyPayRisksms;
    public FingerprintPayResponse fingerprintPayResponse;
    /**
     * Id and campaign of the last next page that refreshPage shows in SHOW_NEXT_PAGE mode. Every
     * later startFlashPay request sends them back to the server.
     */
    public String pageId;
    public String campaignId;
    /**
     * 0 when no guide is up, 1 for guide A, 2 for guide B. handleBackPressed branches on it, and
     * showFlashPayDialog resets it to 0.
     */
    public int guideMode;
    public PopupWindow guidePopup;
    /**
     * Set by handleTimeout. Once true, onRequestSucc and onRequestException drop late responses so
     * they cannot replace the fallback page.
     */
    public boolean timedOut;
    /**
     * True from onRequestStart until a success or exception callback. checkClickExit reads it.
     */
    public boolean requesting;
    //快速支付埋点只上报一次
    @MTPayNeedToPersist
    public boolean needReport;

    /**
     * Sets the defaults explicitly. needReport starts true so onDestroy sends its one-time report
     * unless exitAfterFailure clears it first.
     */
    public MTCFlashPayFragment() {
        // Guard used at the top of every method: if PatchProxy supports a redirect for this
        // signature, the call is dispatched there and the normal body does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f52427fe82145ed45a1b04a6b35335e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f52427fe82145ed45a1b04a6b35335e");
            return;
        }
        passwordConfiguration = null;
        verifyPayRisksms = null;
        fingerprintPayResponse = null;
        guideMode = 0;
        timedOut = false;
        requesting = false;
        needReport = true;
    }

    /**
     * Reads the order data from the arguments Bundle. A Bundle must have been set, because
     * getArguments() is dereferenced without a check.
     */
    @Override
    @MTPaySuppressFBWarnings
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581931101c865b6f3ebb8d029fddd983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581931101c865b6f3ebb8d029fddd983");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tradeNumber = bundle.getString("trade_number");
        payToken = bundle.getString("pay_token");
        callbackUrl = bundle.getString("callback_url");
        extraData = bundle.getString("extra_data");
        // The initial FlashPay is passed as a Serializable. onViewCreated dereferences it, so it
        // must be present.
        flashPay = (FlashPay) bundle.getSerializable("route_info");
        processHandler = new ProcessHandler(this);
        // Clears any outer params left by an earlier instance before this order's own params are
        // saved from route_info.
        outerParams = null;
        saveOuterParams(flashPay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5f485edb01b4869683f3be30a1b34884", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5f485edb01b4869683f3be30a1b34884");
        }
        return inflater.inflate(R.layout.cashier__layout_content, container, false);
    }

    /**
     * Picks the first screen: the guide popup when the route has a guide page, otherwise the pay
     * dialog drawing the current page and then moving to the next one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "036cc4a1f6cb1432ce8b2187d2784df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "036cc4a1f6cb1432ce8b2187d2784df5");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (flashPay.getGuidePage() != null) {
            showGuidePage();
        } else {
            showFlashPayDialog(SHOW_CONTINUE_NEXT_PAGE);
        }
    }

    /**
     * Builds one of two guide variants from the same layout, chosen by the guide's A/B value. Only
     * the exact value "a" selects variant A; anything else, including null, selects B. The popup
     * is created non-focusable and full-screen and is shown over the activity's decor view.
     */
    private void showGuidePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21896432088f620756cd4df957b1725b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21896432088f620756cd4df957b1725b");
            return;
        }
        GuideInfo guideInfo = flashPay.getGuidePage();
        if (guideInfo == null) {
            return;
        }
        // "a".equals is null-safe, so a missing A/B value falls through to variant B.
        if ("a".equals(guideInfo.getAbTest())) {
            // GUIDE_MODE_A
            AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_show_guideA), "");
            guideMode = 1;
            // Variant A inflates the B layout too and then hides the cancel button and divider,
            // leaving only submit and close.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__guide_b_dialog, null);
            // 使用PopupWindow,背景没有蒙层
            guidePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            // 设置主标题
            String title = guideInfo.getTitle();
            // The title view is made visible only for a non-empty title, so it keeps the layout's
            // default visibility otherwise.
            TextView guideTitle = (TextView) contentView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                guideTitle.setText(title);
                guideTitle.setVisibility(View.VISIBLE);
            }
            // 设置提示语tip
            TextView guideTip = (TextView) contentView.findViewById(R.id.tip);
            guideTip.setText(guideInfo.getTip());
            // 设置价格totalfee
            TextView guideFee = (TextView) contentView.findViewById(R.id.fee);
            // The total fee is cast to double, formatted by Strings.formatPrice, and inserted into
            // the cashier__text_money string resource.
            guideFee.setText(getString(R.string.cashier__text_money, Strings.formatPrice((double) guideInfo.getTotalFee())));
            contentView.findViewById(R.id.cancel).setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            contentView.findViewById(R.id.submit).setOnClickListener(v -> onGuideASubmitClick(v));
            contentView.findViewById(R.id.close).setOnClickListener(v -> onGuideACloseClick(v));
        } else {
            // GUIDE_MODE_B
            AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_show_guideB), "");
            // Variant B keeps all three buttons: submit starts quick pay, cancel closes quick pay
            // and moves on to other routes, and close finishes the activity.
            guideMode = 2;
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__guide_b_dialog, null);
            guidePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            // 设置主标题
            String title = guideInfo.getTitle();
            TextView guideTitle = (TextView) contentView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                guideTitle.setText(title);
                guideTitle.setVisibility(View.VISIBLE);
            }
            // 设置提示语tip
            TextView guideTip = (TextView) contentView.findViewById(R.id.tip);
            guideTip.setText(guideInfo.getTip());
            // 设置价格totalfee
            TextView guideFee = (TextView) contentView.findViewById(R.id.fee);
            guideFee.setText(getString(R.string.cashier__text_money, Strings.formatPrice((double) guideInfo.getTotalFee())));

            contentView.findViewById(R.id.submit).setOnClickListener(v -> onGuideBSubmitClick(v));
            contentView.findViewById(R.id.cancel).setOnClickListener(v -> onGuideBNotUseClick(v));
            contentView.findViewById(R.id.close).setOnClickListener(v -> onGuideBCloseClick(v));
        }
        // Centered on the activity's decor view with no offset. getActivity() must be non-null
        // here, so this runs only while the fragment is attached.
        guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Logs the click, dismisses the guide and opens the pay dialog in SHOW_CONTINUE_NEXT_PAGE
     * mode. The result is the same flow used when no guide exists.
     */
    private void onGuideASubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1ee1caf0439e6129e405f037ded46087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1ee1caf0439e6129e405f037ded46087");
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_guideA_submit), "");
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        showFlashPayDialog(SHOW_CONTINUE_NEXT_PAGE);
    }

    /**
     * Logs the click, dismisses the guide, then tells the server to close quick pay and finishes
     * the activity through closeFlashPay2 with REQUESTCODE_FLASH_PAY_CLOSE.
     */
    private void onGuideACloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1a6105446416a97d5dd3abfafad3118c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1a6105446416a97d5dd3abfafad3118c");
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_guideA_close), "");
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        closeFlashPay2(REQUESTCODE_FLASH_PAY_CLOSE);
    }

    /**
     * Same path as guide A's submit: dismiss the popup and open the pay dialog on the route's
     * current page.
     */
    private void onGuideBSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8360a17ff96336236e3d8ba24a556393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8360a17ff96336236e3d8ba24a556393");
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_guideB_submit), "");
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        showFlashPayDialog(SHOW_CONTINUE_NEXT_PAGE);
    }

    /**
     * Closes quick pay with REQUESTCODE_FLASH_PAY_CLOSE_UNBIND. closeFlashPay2 then calls
     * exitAfterFailure, which leaves the activity running and removes only this fragment.
     */
    private void onGuideBNotUseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "73d71c8bc618eb285491b70b0ece93a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "73d71c8bc618eb285491b70b0ece93a3");
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_guideB_not_use_now), "");
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        closeFlashPay2(REQUESTCODE_FLASH_PAY_CLOSE_UNBIND);
    }

    /**
     * Finishes the activity directly, without sending a close request to the server.
     */
    private void onGuideBCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2782aced4c09cc70efa4cdc17c21866d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2782aced4c09cc70efa4cdc17c21866d");
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "showGuidePage", getString(R.string.cashier__mge_act_guideB_close), "");
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        getActivity().finish();
    }

    /**
     * Sends the close request, then acts on requestCode: 234 removes this fragment through
     * exitAfterFailure, 12 finishes the activity, and any other value only sends the request.
     */
    private void closeFlashPay2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "1f481e59ec9b06c9cd84eb7e83cc6f54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "1f481e59ec9b06c9cd84eb7e83cc6f54");
            return;
        }
        // The callback is null, so no result of this close request returns to onRequestSucc or
        // onRequestException. The exit below runs at once instead of waiting for the response.
        PayRetrofit.getInstance().create(CashierRequestService.class, null, requestCode).closeFlashPay(tradeNumber, payToken, MTPayConfig.getProvider().getExtraParam());

        if (requestCode == REQUESTCODE_FLASH_PAY_CLOSE_UNBIND) {
            exitAfterFailure();
        } else if (requestCode == REQUESTCODE_FLASH_PAY_CLOSE) {
            getActivity().finish();
        }
    }

    /**
     * Opens a fresh FlashPayDialog, draws the current flashPay in the given mode, and arms the
     * 20-second timeout. A guide popup still showing is dismissed first.
     */
    private void showFlashPayDialog(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "353045a9f337f42b71f70bbd8e5707fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "353045a9f337f42b71f70bbd8e5707fe");
            return;
        }
        // Resetting guideMode makes handleBackPressed stop treating back presses as guide
        // dismissals once the dialog is up.
        guideMode = 0;
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        flashPayDialog = new FlashPayDialog(getActivity());
        flashPayDialog.setOwnerActivity(getActivity());
        flashPayDialog.show();
        // The dialog must be shown before refreshPage runs, because refreshPage returns early
        // while the dialog is not showing.
        flashPayDialog.resetLoading();
        refreshPage(flashPay, mode);
        // Safety timeout: if no handler message arrives within 20000 ms, SHOW_CONTINUE_FAIL_PAGE
        // fires and handleTimeout shows the fallback. Every handled message re-arms it.
        processHandler.sendEmptyMessageDelayed(SHOW_CONTINUE_FAIL_PAGE, NEXT_PAGE_TIMEOUT_DELAY);
    }

    /**
     * Handles a successful network response. Only the four pay-request keys turn the result into a
     * new page; any other key, such as a close request, just clears the requesting flag.
     */
    @Override
    public void onRequestSucc(int what, Object result) {
        if (PatchProxy.isSupport(new Object[]{what, result}, this, changeQuickRedirect, false, "303c6fcdc96c064ac8be8bc51f6633f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what, result}, this, changeQuickRedirect, false, "303c6fcdc96c064ac8be8bc51f6633f9");
            return;
        }
        // Logs the result event only for the first pay request key (60), and before the timeout
        // check, so it is recorded even when the response arrives too late to use.
        if (what == REQUESTCODE_FLASH_PAY) {
            AnalyseUtils.logEvent("b_gb5gcyam", (Map) null);//拿到支付结果
        }
        // Cleared before the timeout check, so checkClickExit stops seeing an active request even
        // when the response is dropped.
        requesting = false;
        if (timedOut) {
            return;
        }
        // The result is cast to FlashPay, so these keys must be issued only for startFlashPay
        // calls.
        if (what == REQUESTCODE_FLASH_PAY || what == REQUESTCODE_FLASH_PAY_SMS
                || what == REQUESTCODE_FLASH_PAY_UNBIND
                || what == REQUESTCODE_FLASH_PAY_FINGERPRINT) {
            FlashPay flashPay = (FlashPay) result;
            saveOuterParams(flashPay);
            handleFlashPayResult(flashPay);
        }
    }

    /**
     * Network or business failure for any key. Progress is hidden for every key here, while
     * onRequestFinal hides it only for three keys.
     */
    @Override
    public void onRequestException(int what, Exception exp) {
        if (PatchProxy.isSupport(new Object[]{what, exp}, this, changeQuickRedirect, false, "0a1a1996a2f0b20d82f940851e3adfab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what, exp}, this, changeQuickRedirect, false, "0a1a1996a2f0b20d82f940851e3adfab");
            return;
        }
        requesting = false;
        hideProgress();
        AnalyseUtils.logError("MTCFlashPayFragment", "onFlashPayException:" + exp.getMessage(), null);
        // After a timeout the fallback page is already on its way to exit, so errors arriving
        // later are ignored.
        if (timedOut) {
            return;
        }
        // A PayException carries a server code and may get a specific dialog in
        // handlePayException; any other exception goes straight to the fallback page.
        if (exp instanceof PayException) {
            // 业务处理异常
            handlePayException((PayException) exp);
        } else {
            // 其他异常直接展示失败页
            showFallbackPage();
        }
    }

    /**
     * Hides progress only for the keys whose start showed it: 60, 61 and 62. The automatic resend
     * key 56 never shows progress.
     */
    @Override
    public void onRequestFinal(int what) {
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, "08f00ac8bcb6d08483aad469065450eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, "08f00ac8bcb6d08483aad469065450eb");
            return;
        }
        if (REQUESTCODE_FLASH_PAY == what || REQUESTCODE_FLASH_PAY_SMS == what || REQUESTCODE_FLASH_PAY_FINGERPRINT == what) {
            hideProgress();
        }
    }

    /**
     * Shows progress for user-driven pay requests only, but marks any request as in flight,
     * including resends and close requests made with this callback.
     */
    @Override
    public void onRequestStart(int what) {
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, "cf349a9eeebe118c0f9b976324b628ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, "cf349a9eeebe118c0f9b976324b628ee");
            return;
        }
        if (REQUESTCODE_FLASH_PAY == what || REQUESTCODE_FLASH_PAY_SMS == what || REQUESTCODE_FLASH_PAY_FINGERPRINT == what) {
            showProgress();
        }
        requesting = true;
    }

    /**
     * 处理业务异常，按错误码弹窗或展示失败页
     *
     * @param e
     */
    private void handlePayException(PayException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "0b67198c8db7ed032782848f0062e3b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "0b67198c8db7ed032782848f0062e3b6");
            return;
        }
        // Three server codes get a dialog and every other code goes to the fallback page. The
        // dialog buttons lead to password retry, password retrieval or SMS verification, and each
        // of those returns through onActivityResult.
        int code = e.getCode();
        switch (code) {
            // Offers retry, which reopens password verification, or retrieval, which is logged and
            // returns under request code 55.
            case 965000:
                AnalyseUtils.logEvent("b_b4x0qwaq", (Map) null);
                new PayDialog.Builder(getActivity()).setMessage(e.getMessage())
                        .setErrorCode(e.getErrorCodeStr())
                        .setLeftButton(getString(R.string.cashier__retry), dialog -> retryPasswordVerify(dialog))
                        .setRightButton(getString(R.string.cashier__password_retrieve), dialog -> startRetrieveWithReport(dialog))
                        .build()
                        .show();
                break;
            // Offers cancel, which shows the fallback page, or retrieval, which returns under
            // request code 58 without the extra log event.
            case 965001:
                AnalyseUtils.logEvent("b_tfijjiy6", (Map) null);
                new PayDialog.Builder(getActivity())
                        .setMessage(e.getMessage())
                        .setErrorCode(e.getErrorCodeStr())
                        .setLeftButton(getString(R.string.cashier__cancel), dialog -> onDialogCancel(dialog))
                        .setRightButton(getString(R.string.cashier__password_retrieve), dialog -> startRetrievePassword(dialog))
                        .build()
                        .show();
                break;
            // Single OK button that opens SMS verification with the stored verifyPayRisksms and
            // the time flag false.
            case 118015:
                new PayDialog.Builder(getActivity())
                        .setMessage(e.getMessage())
                        .setErrorCode(e.getErrorCodeStr())
                        .setLeftButton(getString(R.string.cashier__ok), dialog -> openSmsVerifyFromDialog(dialog))
                        .build()
                        .show();
                break;
            default:
                showFallbackPage();
                break;
        }
    }

    /**
     * Cancel in the code-965001 dialog ends quick pay through the fallback page.
     */
    private void onDialogCancel(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "58be83f6a1bfb11ce634a18ad6e85158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "58be83f6a1bfb11ce634a18ad6e85158");
            return;
        }
        showFallbackPage();
    }

    /**
     * Starts password retrieval. Its result arrives as REQUESTCODE_FLASH_PAY_FORGET_PASSWORD, and
     * onActivityResult then reopens password verification whatever the result code.
     */
    private void startRetrievePassword(Dialog view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "76e5eb9449b19aeab7902ccd4c42d57f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "76e5eb9449b19aeab7902ccd4c42d57f");
            return;
        }
        RetrievePasswordActivity
                .startSelfWithRequestCode(this, 203,
                        REQUESTCODE_FLASH_PAY_FORGET_PASSWORD);
    }

    /**
     * Reuses the password configuration saved from the last next page. It may be null if no
     * password page was offered.
     */
    private void retryPasswordVerify(Dialog view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e1fac3ecc3ff9913edd748fc8893109c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e1fac3ecc3ff9913edd748fc8893109c");
            return;
        }
        openPasswordVerify(passwordConfiguration);
    }

    /**
     * Logs the retrieval choice, then starts retrieval under
     * REQUESTCODE_FLASH_PAY_SMS_TOO_MANY_TIMES. onActivityResult handles that code the same way as
     * the forget-password path.
     */
    private void startRetrieveWithReport(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "6d917cf0d4ac5877ad3a2e5e3358edc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "6d917cf0d4ac5877ad3a2e5e3358edc4");
            return;
        }
        AnalyseUtils.logEvent("b_dcvsldi3", (Map) null);
        RetrievePasswordActivity
                .startSelfWithRequestCode(this, 203,
                        REQUESTCODE_FLASH_PAY_SMS_TOO_MANY_TIMES);
    }

    /**
     * Passes false as the time flag, while handler-driven SMS pages pass true.
     */
    private void openSmsVerifyFromDialog(Dialog view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ce863b50fddcea22c6ca5f4907e3462e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ce863b50fddcea22c6ca5f4907e3462e");
            return;
        }
        startSmsVerify(verifyPayRisksms, false);
    }

    /**
     * Closes the dialog so it does not outlive the fragment's window, then sends the one-time
     * dispatch report unless exitAfterFailure already cleared needReport.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c472632f78faae0f3e06411fd7d937f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c472632f78faae0f3e06411fd7d937f");
            return;
        }

        if (flashPayDialog != null) {
            flashPayDialog.dismiss();
        }

        // Cleared before logging so the report fires at most once, even if onDestroy is reached
        // again.
        if (needReport) {
            needReport = false;
            AnalyseUtils.logEvent("b_pay_wdtare9z_mv",
                    new AnalyseUtils.MapBuilder()
                            .put("cashier_type", "flashPay_cashier")
                            .build()
            );
            CatUtils.logCode("paybiz_dispatch_cashier", 200);
        }
        super.onDestroy();
    }

    /**
     * Returning true consumes the back press. Outside guide mode it returns false, so the host
     * handles back as usual.
     */
    @Override
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfbd3170499df73b827151585d12ccac", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfbd3170499df73b827151585d12ccac");
        }
        // Guide A: dismiss and tell the server to close quick pay, with this fragment as callback.
        // onRequestSucc ignores key 12, so that response only clears the requesting flag.
        if (guideMode == 1) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
            guideMode = 0;
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQUESTCODE_FLASH_PAY_CLOSE).closeFlashPay(tradeNumber, payToken, MTPayConfig.getProvider().getExtraParam());
            return true;
        } else if (guideMode == 2) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
            guideMode = 0;
            return true;
        }
        return false;
    }

    /**
     * Turns each verification screen's result into the next step: a pay request carrying the
     * credential, the fallback page, or another verification screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "6ece9f5fbb802e0228277111bccdac3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "6ece9f5fbb802e0228277111bccdac3c");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // On success the password screen returns the password in its extras. Any other result code
        // ends quick pay with the fallback page.
        if (requestCode == REQUESTCODE_FLASH_PAY_PASSWORD) {
            // 密码验证成功
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, data and its extras must be present, because both are
                // dereferenced without a check.
                String password = data.getExtras().getString("password");
                startFlashPay2(tradeNumber, payToken, pageId, campaignId, password, null, null,
                        this, REQUESTCODE_FLASH_PAY);
            } else {
                // 密码验证失败
                showFallbackPage();
            }
        } else if (requestCode == REQUESTCODE_FLASH_PAY_UNBIND) {
            // 极速支付短信页
            if (resultCode == Activity.RESULT_OK) {
                // The SMS screen returns the code as "smsCode". It is sent under key 61, so its
                // response gets progress handling in onRequestStart and onRequestFinal.
                String smsCode = data.getExtras().getString("smsCode");
                startFlashPay2(tradeNumber, payToken, pageId, campaignId, null, smsCode, null,
                        this, REQUESTCODE_FLASH_PAY_SMS);
            } else {
                showFallbackPage();
            }
        } else if (requestCode == REQUESTCODE_FLASH_PAY_SMS_TOO_MANY_TIMES) {
            // After password retrieval from the 965000 dialog, the password screen is reopened
            // whatever the result code.
            openPasswordVerify(passwordConfiguration);
        } else if (requestCode == REQUESTCODE_FLASH_PAY_FORGET_PASSWORD) {
            openPasswordVerify(passwordConfiguration);
        } else if (requestCode == REQUESTCODE_FLASHPAY_FINGERPRINT) {
            // Fingerprint screen result codes: 2 shows the fallback page, 1 opens normal password
            // verification, 3 opens password verification flagged for too many failures, and 0
            // sends the fingerprint outcome. Any other code does nothing.
            if (resultCode == 2) {
                showFallbackPage();
            } else if (resultCode == 1) {
                // Both password branches need the configuration saved with the fingerprint page;
                // without it, this result does nothing.
                if (passwordConfiguration != null) {
                    openPasswordVerify(passwordConfiguration);
                }
            } else if (resultCode == 3) {
                if (passwordConfiguration != null) {
                    startPasswordVerify(passwordConfiguration, true);
                }
            } else if (resultCode == 0) {
                // Without data, result code 0 does nothing. The verifyResult extra is read as a
                // HashMap.
                if (data != null) {
                    HashMap resultMap = (HashMap) data.getSerializableExtra("verifyResult");
                    // String.valueOf turns the stored value into text, for example Boolean true
                    // becomes "true". An absent key gives the text "null".
                    String verifyOK = String.valueOf(resultMap.get("is_fingerprint_verify_ok"));
                    startFlashPay2(tradeNumber, payToken, pageId, campaignId, null, null, verifyOK,
                            this, REQUESTCODE_FLASH_PAY_FINGERPRINT);
                }
            }
        }
    }

    /**
     * Replaces the static outerParams only when the response carries them, so a response without
     * outer params keeps the previous ones.
     */
    @MTPaySuppressFBWarnings
    private void saveOuterParams(FlashPay flashPay) {
        if (PatchProxy.isSupport(new Object[]{flashPay}, this, changeQuickRedirect, false, "c40a8e413c17c7b53e460f5e954d90a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay}, this, changeQuickRedirect, false, "c40a8e413c17c7b53e460f5e954d90a8");
            return;
        }
        if (flashPay != null && flashPay.getOuterParams() != null) {
            outerParams = flashPay.getOuterParams();
        }
    }

    /**
     * 处理接口返回的支付结果
     *
     * @param flashPay
     */
    private void handleFlashPayResult(FlashPay flashPay) {
        if (PatchProxy.isSupport(new Object[]{flashPay}, this, changeQuickRedirect, false, "44a3ea55eddb5d9befe1a86ae682f812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay}, this, changeQuickRedirect, false, "44a3ea55eddb5d9befe1a86ae682f812");
            return;
        }
        // Makes the response the current flashPay, redraws it, and then schedules whichever
        // verification screen its next page asks for. The screen opens after 2000 ms.
        this.flashPay = flashPay;
        // 已跳出极速当前Activity生命周期
        if (!isAdded()) {
            return;
        }
        // If the dialog was closed, for example while a verification screen was open, a new one is
        // opened in BUSINESS_DIALOG mode. Otherwise the open dialog is redrawn in place, after
        // first adjusting the tip.
        if (!flashPayDialog.isShowing()) {
            showFlashPayDialog(BUSINESS_DIALOG);
        } else {
            adjustCurrentTip(flashPay);
            refreshCurrentPage(flashPay);
        }
        // Precedence: fingerprint first, only when the response asks for it and fingerprint pay is
        // enabled on the device; then password; then SMS. The configuration object is saved in a
        // field for the handler to pick up later.
        PageInfo nextPage = flashPay.getNextPage();
        if (nextPage != null) {
            // With fingerprint offered, the password configuration is saved too, so fingerprint
            // result codes 1 and 3 can fall back to the password screen.
            if (nextPage.getFingerprintPayResponse() != null && nextPage.getFingerprintPayResponse()
                    .isVerifyByFingerprint() && PayFingerprintUtil.isFingerprintPayEnabled()) {
                fingerprintPayResponse = nextPage.getFingerprintPayResponse();
                passwordConfiguration = nextPage.getPasswordConfiguration();

                // Process type 1 goes to the fingerprint screen and keeps the loader running. Any
                // other type goes to the password screen with the loader stopped, matching the tip
                // swap in adjustCurrentTip.
                if (FingerprintProcessController.getProcessType(getActivity()) == 1) {
                    //刷新指纹验证界面
                    scheduleMessage(flashPay, SHOW_CONTINUE_FINGERPRINT_PAGE, SHOW_PAGE_DELAY);
                    flashPayDialog.resetLoading();
                } else {
                    //下一界面为密码界面 刷新密码界面
                    scheduleMessage(flashPay, SHOW_CONTINUE_PASSWORD_PAGE, SHOW_PAGE_DELAY);
                    flashPayDialog.stopLoading();
                }

            } else if (nextPage.getPasswordConfiguration() != null) {
                // 刷新密码界面
                passwordConfiguration = nextPage.getPasswordConfiguration();
                // BUSINESS_DIALOG mode in refreshPage returns early for a next page with password
                // or SMS data, so this message alone moves the flow on.
                scheduleMessage(flashPay, SHOW_CONTINUE_PASSWORD_PAGE, SHOW_PAGE_DELAY);
                flashPayDialog.stopLoading();

            } else if (nextPage.getVerifyPayRisksms() != null) {
                // 刷新短信验证界面
                verifyPayRisksms = nextPage.getVerifyPayRisksms();
                // The loader is paused rather than stopped for the SMS path.
                scheduleMessage(flashPay, SHOW_CONTINUE_SMS_PAGE, SHOW_PAGE_DELAY);
                flashPayDialog.pauseLoading();
            }
        }
    }

    /**
     * Applies the same conditions as handleFlashPayResult's password branch for fingerprint pages.
     * When fingerprint is offered and enabled but process type is not 1, the current page shows
     * its password tip instead of its own tip.
     */
    private void adjustCurrentTip(FlashPay flashPay) {
        if (PatchProxy.isSupport(new Object[]{flashPay}, this, changeQuickRedirect, false, "ee02bd33ca1d0e0789131f337337822d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay}, this, changeQuickRedirect, false, "ee02bd33ca1d0e0789131f337337822d");
            return;
        }
        PageInfo nextPage = flashPay.getNextPage();
        PageInfo currentPage = flashPay.getCurrentPage();
        if (nextPage != null && nextPage.getFingerprintPayResponse() != null && nextPage
                .getFingerprintPayResponse().isVerifyByFingerprint() && PayFingerprintUtil
                .isFingerprintPayEnabled() && FingerprintProcessController.getProcessType(getActivity()) != 1) {
            if (currentPage != null) {
                //指纹可用但下一界面为密码界面时，展示密码提示语
                currentPage.setTip(currentPage.getPasswordTip());
            }
        }
    }

    /**
     * Plain password verification, without the too-many-fingerprint-failures flag.
     */
    private void openPasswordVerify(PasswordConfiguration passwordConfiguration) {
        if (PatchProxy.isSupport(new Object[]{passwordConfiguration}, this, changeQuickRedirect, false, "a5e88cca8dea7bb897bf585e74aa7a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{passwordConfiguration}, this, changeQuickRedirect, false, "a5e88cca8dea7bb897bf585e74aa7a29");
            return;
        }
        startPasswordVerify(passwordConfiguration, false);
    }

    /**
     * 启动验证密码页
     *
     * @param passwordConfiguration
     * @param failTooManyTimes      是否因指纹验证失败次数过多转为密码验证
     */
    private void startPasswordVerify(@Nullable PasswordConfiguration passwordConfiguration, boolean failTooManyTimes) {
        if (PatchProxy
                .isSupport(new Object[]{passwordConfiguration, new Byte(failTooManyTimes ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "4220323dfed1637c10797c20f8a09eac",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{passwordConfiguration, new Byte(failTooManyTimes ? (byte) 1 : (byte) 0)},
                            this, changeQuickRedirect, false, "4220323dfed1637c10797c20f8a09eac");
            return;
        }
        // Drops queued steps, including the timeout, so nothing fires behind the password screen.
        // The flow resumes only through onActivityResult.
        clearPendingMessages();
        Intent intent = new Intent(getActivity(), MTCPasswordVerifyActivity.class);
        intent.putExtra("passwordconfiguration", passwordConfiguration);
        intent.putExtra("cid", getString(R.string.cashier__mge_cid_flash_pay_verify_psw));
        // The extra is added only when true, so the screen sees it as absent rather than false for
        // normal verification.
        if (failTooManyTimes) {
            intent.putExtra("failTooManyTimesToGoToPSW", true);
        }
        startActivityForResult(intent, REQUESTCODE_FLASH_PAY_PASSWORD);
        // Dismissed after the activity is started, so the dialog stays up until the launch is
        // requested.
        flashPayDialog.dismissIfActive();
    }

    /**
     * Opens the SMS verification screen with the risk data and the time flag. Its result returns
     * under REQUESTCODE_FLASH_PAY_UNBIND.
     */
    private void startSmsVerify(VerifyPayRisksms verifyPayRisksms, boolean time) {
        if (PatchProxy.isSupport(new Object[]{verifyPayRisksms, new Byte(time ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0fcabffe1f81755762af25258e07e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyPayRisksms, new Byte(time ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0fcabffe1f81755762af25258e07e83");
            return;
        }
        // As with password verification, pending steps and the timeout are cleared before leaving
        // for the SMS screen.
        clearPendingMessages();
        Intent intent = new Intent(getActivity(), MTCFlashPaySMSVerifyActivity.class);
        intent.putExtra("verify_pay_risksms", verifyPayRisksms);
        intent.putExtra("istime", time);
        startActivityForResult(intent, REQUESTCODE_FLASH_PAY_UNBIND);
        flashPayDialog.dismissIfActive();
    }

    /**
     * Opens fingerprint verification. Its result returns under REQUESTCODE_FLASHPAY_FINGERPRINT
     * (52) and is handled by result code in onActivityResult.
     */
    private void startFingerprintVerify(FingerprintPayResponse arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, "81c842cc4643189ab57b8bad058dd230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, "81c842cc4643189ab57b8bad058dd230");
            return;
        }
        clearPendingMessages();
        // Changes the shared response object before it is placed in the Intent, so the screen
        // receives finger type 1.
        arg.setFingerType(1);
        Intent intent = new Intent(getActivity(), VerifyFingerprintActivity.class);
        // SINGLE_TOP keeps a second launch from stacking another fingerprint screen on top of one
        // already in front.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fingerprintPay", arg);
        startActivityForResult(intent, REQUESTCODE_FLASHPAY_FINGERPRINT);
        flashPayDialog.dismissIfActive();
    }

    /**
     * Shows the built failure page. With no next page and isPayed false, BUSINESS_DIALOG mode
     * schedules SHOW_FINISH_PAGE after 3000 ms, and that message calls exitAfterFailure.
     */
    private void showFallbackPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a854827bf30756d8cbb4e8a260a89356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a854827bf30756d8cbb4e8a260a89356");
            return;
        }
        // Assigned to the field so later redraws and handleFlashPayResult see the failure page and
        // not the older response.
        FlashPay flashPay = createFallbackFlashPay();
        this.flashPay = flashPay;
        // 直接展示失败页
        if (flashPayDialog == null || !flashPayDialog.isShowing()) {
            // Reopening the dialog also arms a new 20-second timeout. Redrawing an open dialog
            // relies on the timeout already queued.
            showFlashPayDialog(BUSINESS_DIALOG);
        } else {
            refreshPage(flashPay, BUSINESS_DIALOG);
        }
    }

    /**
     * Leaves quick pay but keeps the activity: it clears needReport so onDestroy skips its report,
     * closes the dialog, cancels queued steps, asks the host for other payment routes, and removes
     * this fragment.
     */
    private void exitAfterFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2def6baa5a01d2f2fa4ca8b304ceb25a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2def6baa5a01d2f2fa4ca8b304ceb25a");
            return;
        }
        needReport = false;
        if (flashPayDialog != null && flashPayDialog.isShowing()) {
            flashPayDialog.dismissIfActive();
        }
        // Clearing messages here also cancels the timeout re-armed by the handler just before it
        // called this method, so no stale step runs after removal.
        clearPendingMessages();
        ((MTCashierActivity) getActivity()).getRouteInfoWhenFlashPayFailed();
        // The host must be an MTCashierActivity, as the cast above requires.
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Success exit: cancels queued steps and hands extraData and callbackUrl to CashierUtils to
     * open the pay result page.
     */
    private void openExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e72fe4ecac89f355a8d0e36f5622377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e72fe4ecac89f355a8d0e36f5622377");
            return;
        }
        clearPendingMessages();
        CashierUtils.jumpToPayResultPage(extraData, getActivity(), callbackUrl);
    }

    /**
     * Repeats the pay request without any credential, reusing the last page id and campaign. It
     * uses key 56, which shows no progress but is still handled by onRequestSucc.
     */
    private void resendFlashPayRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3e8e6a532195c8319b44f1a523666c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3e8e6a532195c8319b44f1a523666c2");
            return;
        }
        startFlashPay2(tradeNumber, payToken, pageId, campaignId, null, null, null,
                this, REQUESTCODE_FLASH_PAY_UNBIND);
    }

    /**
     * Each call allocates a new Message carrying the FlashPay snapshot in obj. Steps that need no
     * page pass null, and the handler's default branch then skips the redraw.
     */
    private void scheduleMessage(FlashPay flashPay, int what, int delay) {
        if (PatchProxy
                .isSupport(new Object[]{flashPay, new Integer(what), new Integer(delay)}, this, changeQuickRedirect, false,
                        "6650af4b56ff6190ed6cdb684f4638f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay, new Integer(what), new Integer(delay)}, this,
                    changeQuickRedirect, false, "6650af4b56ff6190ed6cdb684f4638f3");
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = flashPay;
        processHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Used only for the automatic resend, so resends are spaced 2500 ms apart.
     */
    private void scheduleMessageDefault(FlashPay flashPay, int what) {
        if (PatchProxy.isSupport(new Object[]{flashPay, new Integer(what)}, this, changeQuickRedirect, false, "b764e3731b9efc72c6005e236f7927f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay, new Integer(what)}, this, changeQuickRedirect, false, "b764e3731b9efc72c6005e236f7927f9");
            return;
        }
        scheduleMessage(flashPay, what, DEFAULT_DELAY);
    }

    /**
     * Runs when the 20-second timeout message fires. It marks the flow timed out and shows the
     * failure page, which ends quick pay 3000 ms later.
     */
    private void handleTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "468f9dfeab13ad68a59dd871b28a1477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "468f9dfeab13ad68a59dd871b28a1477");
            return;
        }
        // Set first so any pay response that arrives during the 3-second failure page is dropped.
        timedOut = true;
        refreshPage(createFallbackFlashPay(), SHOW_CONTINUE_FAIL_PAGE);
    }

    /**
     * Builds a local FlashPay with fixed failure text, a tip about moving to other payment
     * methods, no next page and isPayed false. Every failure path draws this same page.
     */
    public FlashPay createFallbackFlashPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "484ae1a9f250fe4980f3e5a0d4318365", 4611686018427387904L)) {
            return (FlashPay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "484ae1a9f250fe4980f3e5a0d4318365");
        }
        FlashPay flashPay = new FlashPay();
        PageInfo currentPage = new PageInfo();
        currentPage.setText("极速支付失败");
        currentPage.setTip("正在跳转其它支付方式");
        flashPay.setCurrentPage(currentPage);
        flashPay.setIsPayed(false);
        return flashPay;
    }

    /**
     * Public entry for drawing a response in BUSINESS_DIALOG mode.
     */
    public void refreshCurrentPage(FlashPay flashPay) {
        if (PatchProxy.isSupport(new Object[]{flashPay}, this, changeQuickRedirect, false, "f92c6fa76ae2a2201b1559e63a8c9883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay}, this, changeQuickRedirect, false, "f92c6fa76ae2a2201b1559e63a8c9883");
            return;
        }
        refreshPage(flashPay, BUSINESS_DIALOG);
    }

    /**
     * Binds a page to the dialog and queues the step that follows, chosen by mode and by whether a
     * next page exists. It does nothing while the dialog is hidden, and a null flashPay schedules
     * the finish step after 2000 ms.
     */
    private void refreshPage(FlashPay flashPay, int mode) {
        if (PatchProxy.isSupport(new Object[]{flashPay, new Integer(mode)}, this, changeQuickRedirect, false, "9dcded15b09d6d4bb7e18990d1a3d70d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashPay, new Integer(mode)}, this, changeQuickRedirect, false, "9dcded15b09d6d4bb7e18990d1a3d70d");
            return;
        }
        // Precondition: flashPayDialog is non-null. A hidden dialog means a verification screen
        // owns the flow, so no step is queued here.
        if (!flashPayDialog.isShowing()) {
            return;
        }

        if (flashPay == null) {
            scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_PAGE_DELAY);
            return;
        }
        AnalyseUtils.logAction("MTCFlashPayFragment", "refreshPage", "mode:" + mode, "");
        PageInfo currentPage = flashPay.getCurrentPage();
        PageInfo nextPage = flashPay.getNextPage();
        // Initial mode. With a current page, the next page is drawn after 1000 ms, or the flow
        // ends after 3000 ms if there is none. Without a current page, the next page is drawn at
        // once.
        if (mode == SHOW_CONTINUE_NEXT_PAGE) {
            if (currentPage != null) {
                flashPayDialog.bindPageInfo(currentPage);
                if (nextPage != null) {
                    // SHOW_NEXT_PAGE is 0, so the handler's default branch calls refreshPage again
                    // with mode 0 and this same FlashPay.
                    scheduleMessage(flashPay, SHOW_NEXT_PAGE, 1000);
                } else {
                    // 没有下一页，结束极速支付
                    scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_FINISH_DELAY);
                }
            } else {
                // Delay 0 still goes through the handler, so the timeout is re-armed before the
                // next page is drawn.
                scheduleMessage(flashPay, SHOW_NEXT_PAGE, 0);
            }
        } else if (mode == SHOW_CONTINUE_FAIL_PAGE) {
            // Used by handleTimeout: show the failure text, then exit through SHOW_FINISH_PAGE
            // after 3000 ms.
            flashPayDialog.bindPageInfo(currentPage);
            scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_FINISH_DELAY);
        } else if (mode == BUSINESS_DIALOG) {
            // Server response mode. Example: a paid response with a current page and no next page
            // schedules SHOW_SUCCESS_PAGE after 2000 ms and starts the loader. An unpaid one
            // schedules the finish step after 3000 ms.
            if (currentPage != null) {
                flashPayDialog.bindPageInfo(currentPage);
                if (nextPage != null) {
                    // Verification pages are scheduled by handleFlashPayResult, so this branch
                    // leaves the queue alone for them.
                    if (nextPage.getPasswordConfiguration() != null || nextPage.getVerifyPayRisksms() != null) {
                        return;
                    }
                    scheduleMessage(flashPay, SHOW_NEXT_PAGE, SHOW_PAGE_DELAY);
                } else {
                    // Paid with no next page: success after 2000 ms. The handler then closes the
                    // dialog and opens the result page.
                    if (flashPay.isPayed()) {
                        scheduleMessage(flashPay, SHOW_SUCCESS_PAGE, SHOW_PAGE_DELAY);
                        flashPayDialog.startLoading();
                    } else {
                        scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_FINISH_DELAY);
                    }
                }
            } else {
                scheduleMessage(flashPay, SHOW_NEXT_PAGE, 0);
            }
        } else if (mode == SHOW_NEXT_PAGE) {
            // Binds the next page even when it is null. The id and campaign are saved only for a
            // non-null page and go with the following startFlashPay request.
            flashPayDialog.bindPageInfo(nextPage);
            // 极速验证过程中各个页面的pageid和campaignid
            if (nextPage != null) {
                pageId = String.valueOf(nextPage.getId());
                campaignId = nextPage.getCampaignId();
            }
            // The server marks the last step with isFlashpayEnd. The flow then ends after 3000 ms
            // even if isPayed is true.
            if (nextPage != null && nextPage.isFlashpayEnd()) {
                // 极速验证的最后一步，3s后结束
                scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_FINISH_DELAY);
            } else {
                // Otherwise the loop runs: unpaid pages trigger a resend every 2500 ms until a
                // response is paid, ends the flow, asks for verification, or the 20-second timeout
                // fires.
                if (flashPay.isPayed()) {
                    // 已经支付完成
                    scheduleMessage(flashPay, SHOW_SUCCESS_PAGE, SHOW_PAGE_DELAY);
                    flashPayDialog.startLoading();
                } else {
                    // 否则2.5s后重新发起请求
                    scheduleMessageDefault(null, SHOW_CONTINUE_DIRECT_PAGE);
                }
            }
        } else {
            // default fail page
            scheduleMessage(null, SHOW_FINISH_PAGE, SHOW_FINISH_DELAY);
        }
    }

    /**
     * Cancels queued steps when the view goes away, so the handler does not act on a detached
     * fragment.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b70e4efeb387b87afd634623a4d415d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b70e4efeb387b87afd634623a4d415d5");
            return;
        }
        super.onDestroyView();
        clearPendingMessages();
    }

    /**
     * Removes every step message and the timeout. SHOW_CONTINUE_FINGERPRINT_PAGE and
     * SHOW_CONTINUE_NEXT_PAGE are not in the list, so such messages stay queued.
     */
    private void clearPendingMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "280bd8c0b50aa12b73b0ebf5a07066e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "280bd8c0b50aa12b73b0ebf5a07066e6");
            return;
        }
        processHandler.removeMessages(BUSINESS_DIALOG);
        processHandler.removeMessages(SHOW_NEXT_PAGE);
        processHandler.removeMessages(SHOW_CONTINUE_SMS_PAGE);
        processHandler.removeMessages(SHOW_CONTINUE_PASSWORD_PAGE);
        processHandler.removeMessages(SHOW_FINISH_PAGE);
        processHandler.removeMessages(SHOW_CONTINUE_DIRECT_PAGE);
        processHandler.removeMessages(SHOW_SUCCESS_PAGE);
        processHandler.removeMessages(SHOW_CONTINUE_FAIL_PAGE);
    }

    /**
     * Returns true when the fragment has no view, or when a request is in flight while the view is
     * INVISIBLE. A visible view always returns false.
     */
    @Override
    public boolean checkClickExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c2992af63069b7d7ec86ee742f13ee7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c2992af63069b7d7ec86ee742f13ee7");
        }
        return getView() == null || (requesting && getView().getVisibility() == View.INVISIBLE);
    }

    /**
     * Sends one pay request. Exactly one of password (pwd), SMS code (vc) or fingerprint outcome
     * (ifv) is set by the callers, or none for resends. key decides how the response is handled
     * and whether progress is shown.
     */
    private void startFlashPay2(String tradeNum, String payToken, String pageid, String campaignid, String pwd,
            String vc, String ifv, IRequestCallback callback, int key) {
        if (PatchProxy
                .isSupport(new Object[]{tradeNum, payToken, pageid, campaignid, pwd, vc, ifv, callback, new Integer(key)},
                        this, changeQuickRedirect, false, "6cb366b751426893a2d388c5db30e8ad",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{tradeNum, payToken, pageid, campaignid, pwd, vc, ifv, callback, new Integer(key)}, this,
                    changeQuickRedirect, false, "6cb366b751426893a2d388c5db30e8ad");
            return;
        }
        // Each request also carries the device fingerprint info, the shared outerParams and the
        // provider's extra params.
        PayRetrofit.getInstance()
                .create(CashierRequestService.class, callback, key)
                .startFlashPay(tradeNum, payToken, pageid, campaignid, PayFingerprintUtil.getFingerprintInfo(), pwd, vc, ifv,
                        outerParams, MTPayConfig.getProvider().getExtraParam());
    }


    /**
     * Runs the delayed steps on the thread whose Looper created it, the thread that runs onCreate.
     * It holds the fragment weakly so queued messages do not keep a destroyed fragment alive.
     */
    private static final class ProcessHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<MTCFlashPayFragment> fragmentRef;

        private ProcessHandler(MTCFlashPayFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "ba5557e4ed46734001a3f394281e5b94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "ba5557e4ed46734001a3f394281e5b94");
                return;
            }
            // A WeakReference lets the fragment be collected while messages are still queued;
            // handleMessage then finds null and stops.
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Dispatches one step. It first re-arms the 20-second timeout, then acts on msg.what. A
         * timeout message re-arms a fresh timeout before handleTimeout runs, and the later
         * exitAfterFailure removes that fresh one.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "2c880fd777a6fa6b715478d6ceed5adb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "2c880fd777a6fa6b715478d6ceed5adb");
                return;
            }
            super.handleMessage(msg);
            // Removing the other queued messages with the same what keeps one step from running
            // twice when it was scheduled more than once.
            removeMessages(msg.what);
            // The reference is read twice; the null check below repeats because collection can
            // happen between the reads.
            if (fragmentRef.get() == null) {
                return;
            }

            MTCFlashPayFragment fragment = fragmentRef.get();
            // 防止异常情况下流程停滞导致页面一直等待，重新计时超时
            removeMessages(SHOW_CONTINUE_FAIL_PAGE);
            // If the fragment is detached, the old timeout has already been removed and none is
            // re-armed, so the flow stops here.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // Re-armed on every handled message, so the flow fails only after 20000 ms with no
            // step at all.
            fragment.scheduleMessage(null, SHOW_CONTINUE_FAIL_PAGE, NEXT_PAGE_TIMEOUT_DELAY);
            FlashPayDialog flashPayDialog = fragment.flashPayDialog;
            switch (msg.what) {
                // The timeout fired: handleTimeout shows the failure page and exits after 3000 ms.
                case SHOW_CONTINUE_FAIL_PAGE:
                    fragment.handleTimeout();
                    break;
                // Payment finished: close the dialog, then open the pay result page with
                // extraData.
                case SHOW_SUCCESS_PAGE:
                    flashPayDialog.dismissIfActive();
                    fragment.openExtraData();
                    break;
                // Ends quick pay and returns control to the host activity's other routes.
                case SHOW_FINISH_PAGE:
                    fragment.exitAfterFailure();
                    break;
                // Automatic resend after an unpaid page, scheduled by refreshPage in
                // SHOW_NEXT_PAGE mode.
                case SHOW_CONTINUE_DIRECT_PAGE:
                    fragment.resendFlashPayRequest();
                    break;
                // Each of these three reads the configuration saved by handleFlashPayResult, not
                // the FlashPay in msg.obj.
                case SHOW_CONTINUE_PASSWORD_PAGE:
                    fragment.openPasswordVerify(fragment.passwordConfiguration);
                    break;
                // SMS pages opened by the flow pass true as the time flag, unlike the 118015 error
                // dialog.
                case SHOW_CONTINUE_SMS_PAGE:
                    fragment.startSmsVerify(fragment.verifyPayRisksms, true);
                    break;
                // Launches fingerprint verification with the response saved in
                // handleFlashPayResult.
                case SHOW_CONTINUE_FINGERPRINT_PAGE:
                    fragment.startFingerprintVerify(fragment.fingerprintPayResponse);
                    break;
                // Covers what values 0, 1 and 2, which are refreshPage modes. Messages with a null
                // obj, such as a next-page step scheduled without data, are dropped here.
                default:
                    if (msg.obj != null) {
                        // 按消息中的模式刷新页面
                        fragment.refreshPage((FlashPay) msg.obj, msg.what);
                    }
                    break;
            }
        }
    }
}
