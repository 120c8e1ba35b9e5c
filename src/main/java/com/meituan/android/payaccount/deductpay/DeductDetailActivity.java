/*
 * Shows one automatic-deduction agreement, identified by the type and deductCode intent extras,
 * and lets the user close it or switch the payment method it charges. onCreate reads the extras,
 * init builds the views, and refreshDeductDetailPage loads the page. Each of the four network
 * calls goes through PayRetrofit with this activity as callback and its own request code, and
 * onRequestSucc and onRequestException dispatch on that code. Changing the method runs card list,
 * then selection dialog, then onSelected, then either a direct change request or a card-binding
 * page whose result returns through onActivityResult. Every method first asks PatchProxy.isSupport
 * and, when it returns true, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.payaccount.deductpay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailChangeInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as network callback, click listener, progress-dialog cancel listener,
 * net-error retry listener and bank-selection listener, so all of these callbacks share the type,
 * deductCode and pageInfo fields below.
 */
public class DeductDetailActivity extends PayBaseActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener,
        SelectBankDialog.SelectedBankOnCancelListener, IRequestCallback,
        NetErrorView.NetworkErrorRefreshListener {

    /**
     * Page identifier returned by getPageName.
     */
    public static final String EXTRA_CID_DEDUCT_DETAIL_PAGE = "c_ambzqy9t";

    /**
     * Analytics id logged when the close button is tapped, whether or not the confirm dialog
     * appears.
     */
    public static final String EXTRA_BID_DEDUCT_DETAIL_CLOSE = "b_dauh8o3r";

    public static final String EXTRA_BID_DEDUCT_DETAIL_DIALOG_CLOSE = "b_48nu3ree";

    /**
     * Compared with DeductDetailInfo.getType() in showUI: this type hides the payment-method row,
     * and TYPE_DEDUCT_MT shows it.
     */
    public static final int TYPE_DEDUCT_WX = 1;

    public static final int TYPE_DEDUCT_MT = 2;

    /**
     * Intent extra keys read in onCreate; if the intent is present and either extra is missing,
     * the activity finishes at once.
     */
    public static final String EXTRA_DEDUCT_DETAIL_TYPE = "type";

    public static final String EXTRA_DEDUCT_DETAIL_CODE = "deductCode";

    /**
     * Server result strings are compared exactly with these; any other non-empty value, such as
     * "false", is treated as no success and changes nothing.
     */
    public static final String FLAG_DEDUCT_CLOSE_SUCCESS = "true";

    public static final String FLAG_DEDUCT_CHANGE_SUCCESS = "true";

    /**
     * Request codes passed to PayRetrofit and matched in the onRequest* callbacks; they must stay
     * distinct so each response is routed to the right handler.
     */
    public static final int REQ_DEDUCT_DETAIL_PAGE = 7943;

    public static final int REQ_DEDUCT_DETAIL_CLOSE = 9123;

    public static final int REQ_DEDUCT_DETAIL_GET_BANKCARD = 42381;

    public static final int REQ_DEDUCT_DETAIL_CHANGE = 523;

    /**
     * Result code set for the caller just before finishing after a successful close.
     */
    public static final int RES_DEDUCT_DETAIL_PAGE_CLOSE_SUCCESS = 1316;

    /**
     * Used with UriUtils.openForResult for card binding; onActivityResult acts only when this
     * request code comes back with RES_BIND_CARD_SUCCESS.
     */
    public static final int REQ_BIND_CARD_START = 98;

    public static final int RES_BIND_CARD_SUCCESS = 10;

    /**
     * Key of the long card id inside the JSON string returned under the "resultData" extra.
     */
    public static final String KEY_CARD_ID = "bankCardID";

    /**
     * Sent unchanged with every request this screen makes, together with deductCode.
     */
    public String type;

    public String deductCode;

    /**
     * Set only when a page load returns non-null info; stays null until then, which keeps the
     * close button from opening its confirm dialog.
     */
    public DeductDetailInfo pageInfo;

    /**
     * Content container, hidden until the first successful page load and set to GONE when the page
     * load fails so the error view takes its place.
     */
    public LinearLayout networkNormalPage;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5d136aecb88755f31bfeb2abefd71c4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5d136aecb88755f31bfeb2abefd71c4e");
            return;
        }
        super.onCreate(savedInstanceState);
        // With no intent, both fields stay null and the code goes on to init and the page request.
        if (getIntent() != null) {
            type = getIntent().getStringExtra(EXTRA_DEDUCT_DETAIL_TYPE);
            deductCode = getIntent().getStringExtra(EXTRA_DEDUCT_DETAIL_CODE);
            if (type == null || deductCode == null) {
                finish();
                return;
            }
        }
        // init has to run before the page request, because the request callbacks touch
        // networkNormalPage.
        init();
        refreshDeductDetailPage();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "980f5cee5d9fdf3a23a1d63366acf12d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "980f5cee5d9fdf3a23a1d63366acf12d");
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.payaccount_deduct_detail_title);
        }
        setContentView(R.layout.payaccount_deduct_detail_page);
        networkNormalPage = (LinearLayout) findViewById(R.id.deduct_detail_network_normal_page);
        // INVISIBLE rather than GONE keeps the layout's space while hiding placeholder content
        // until data arrives.
        networkNormalPage.setVisibility(View.INVISIBLE);
        findViewById(R.id.deduct_detail_type_change).setOnClickListener(this);
        findViewById(R.id.deduct_detail_button_close).setOnClickListener(this);
        // Cancelling the progress dialog calls onCancel, which backs out of the page, so a user
        // can leave while a request is running.
        if (null != getMtProgressDialog()) {
            getMtProgressDialog().setOnCancelListener(this);
        }
    }

    /**
     * Used for the first load, the net-error retry and after a successful payment-method change;
     * the response comes back under REQ_DEDUCT_DETAIL_PAGE.
     */
    private void refreshDeductDetailPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1721159db1d7d44f3b8b5feec2aa753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1721159db1d7d44f3b8b5feec2aa753");
            return;
        }
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_DEDUCT_DETAIL_PAGE).getDeductPayDetailPage(type, deductCode);
    }

    /**
     * Each text field is written only when its value is non-empty, so an empty value leaves
     * whatever the view already showed, either the layout default or text from an earlier load.
     */
    private void showUI(DeductDetailInfo pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, this, changeQuickRedirect, false, "7e585f1f6ad034f03ad037f25b88a7b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo}, this, changeQuickRedirect, false, "7e585f1f6ad034f03ad037f25b88a7b9");
            return;
        }
        if (null != pageInfo) {
            if (!TextUtils.isEmpty(pageInfo.getDeductName())) {
                TextView name = (TextView) findViewById(R.id.deduct_detail_name_content);
                name.setText(pageInfo.getDeductName());
            }
            if (!TextUtils.isEmpty(pageInfo.getOpenTime())) {
                TextView date = (TextView) findViewById(R.id.deduct_detail_time_content);
                date.setText(pageInfo.getOpenTime());
            }
            // A type other than 1 or 2 matches neither branch and leaves the payment-method row's
            // visibility as it was.
            if (pageInfo.getType() == TYPE_DEDUCT_WX) {
                findViewById(R.id.deduct_detail_cell_type).setVisibility(View.GONE);
            } else if (pageInfo.getType() == TYPE_DEDUCT_MT) {
                findViewById(R.id.deduct_detail_cell_type).setVisibility(View.VISIBLE);
                // For example type 2 with an empty payModeText shows the row but keeps its
                // previous text.
                if (!TextUtils.isEmpty(pageInfo.getPayModeText())) {
                    TextView payMode = (TextView) findViewById(R.id.deduct_detail_type_content);
                    payMode.setText(pageInfo.getPayModeText());
                }
            }
        }
    }

    /**
     * Called only from the confirm dialog's right button; the outcome arrives under
     * REQ_DEDUCT_DETAIL_CLOSE.
     */
    private void requestCloseDeductPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b66f9e9b4d5353e5b7c3106e6eb5e75f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b66f9e9b4d5353e5b7c3106e6eb5e75f");
            return;
        }
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_DEDUCT_DETAIL_CLOSE).closeDeductPay(type, deductCode);
    }

    private void closeInfoHandler(DeductDetailCloseInfo deductDetailCloseInfo) {
        if (PatchProxy.isSupport(new Object[]{deductDetailCloseInfo}, this, changeQuickRedirect, false, "2f36e29e25a7e0f09156daa989293749", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deductDetailCloseInfo}, this, changeQuickRedirect, false, "2f36e29e25a7e0f09156daa989293749");
            return;
        }
        // A null response or an empty or non-"true" result does nothing: no toast, and the page
        // stays open.
        if (null != deductDetailCloseInfo && !TextUtils.isEmpty(deductDetailCloseInfo
                .getResult())) {
            if (TextUtils.equals(deductDetailCloseInfo.getResult(), FLAG_DEDUCT_CLOSE_SUCCESS)) {
                ToastUtils.showToast(this, getResources().getString(R.string.payaccount_deduct_detail_close_toast_success), ToastUtils.ToastType
                        .TOAST_TYPE_SUCCESS);
                // Result is set before finish so the caller receives
                // RES_DEDUCT_DETAIL_PAGE_CLOSE_SUCCESS (1316).
                setResult(RES_DEDUCT_DETAIL_PAGE_CLOSE_SUCCESS);
                finish();
            }
        }
    }

    /**
     * Started by the change-type button; the response, an MtPaymentListPage, opens the selection
     * dialog in onRequestSucc.
     */
    private void getDeductPayBankCardList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf4b00307e68ac56317cc3a940fe3d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf4b00307e68ac56317cc3a940fe3d43");
            return;
        }
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_DEDUCT_DETAIL_GET_BANKCARD).getDeductPayBankCardList(type, deductCode);
    }

    private void showSelectBankDialog(MtPaymentListPage mtPaymentListPage) {
        if (PatchProxy.isSupport(new Object[]{mtPaymentListPage}, this, changeQuickRedirect, false, "4b919491f016ede0bdce0968f3811eb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtPaymentListPage}, this, changeQuickRedirect, false, "4b919491f016ede0bdce0968f3811eb6");
            return;
        }
        if (null != mtPaymentListPage) {
            // The dialog is built from the full list page plus its getHungCard() entry and uses
            // the CLOSE title style.
            SelectBankDialogFragment selectBankDialogFragment = SelectBankDialogFragment.newInstance
                    (mtPaymentListPage, mtPaymentListPage.getHungCard(), SelectBankDialog.TitleType.CLOSE);
            selectBankDialogFragment.show(getSupportFragmentManager());
        }
    }

    /**
     * Sends the chosen pay type and card id together with this agreement's type and deductCode;
     * reached from onSelected or, with "cardpay", from onActivityResult after a new card is bound.
     */
    private void changeDeductPay(String changePayType, String payCardId) {
        if (PatchProxy.isSupport(new Object[]{changePayType, payCardId}, this, changeQuickRedirect, false, "46e2cfda1fe25d9447b8f27b66fb6bb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changePayType, payCardId}, this, changeQuickRedirect, false, "46e2cfda1fe25d9447b8f27b66fb6bb4");
            return;
        }
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_DEDUCT_DETAIL_CHANGE).changeDeductPay(type, deductCode, changePayType, payCardId);
    }

    private void changeDeductPayHandler(DeductDetailChangeInfo deductDetailChangeInfo) {
        if (PatchProxy.isSupport(new Object[]{deductDetailChangeInfo}, this, changeQuickRedirect, false, "0e1bb349049a799f18e41271ed98d8d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deductDetailChangeInfo}, this, changeQuickRedirect, false, "0e1bb349049a799f18e41271ed98d8d6");
            return;
        }
        // Only an exact "true" result counts; on success the page is requested again so the shown
        // payment method reflects the change.
        if (null != deductDetailChangeInfo && !TextUtils.isEmpty(deductDetailChangeInfo.getResult())) {
            if (TextUtils.equals(deductDetailChangeInfo.getResult(), FLAG_DEDUCT_CHANGE_SUCCESS)) {
                ToastUtils.showToast(this, getResources().getString(R.string.payaccount_deduct_detail_change_toast_success), ToastUtils.ToastType
                        .TOAST_TYPE_SUCCESS);
                refreshDeductDetailPage();
            }
        }
    }

    private void goToBindCard(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "848854ffe9317c197c509e8b50029785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "848854ffe9317c197c509e8b50029785");
            return;
        }
        // The card-binding page is opened for result with REQ_BIND_CARD_START; an empty submit URL
        // is only logged as an error and nothing opens.
        if (null != payment) {
            if (!TextUtils.isEmpty(payment.getSubmitUrl())) {
                UriUtils.openForResult(this, payment.getSubmitUrl(), REQ_BIND_CARD_START);
            } else {
                CatUtils.logError("urlIsNull", "代扣详情页面添加新卡链接为空");
            }
        }
        // This event is logged for every call, including a null payment.
        AnalyseUtils.logEvent("b_j0nr6lmd", (Map) null);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8d8bb8785084933213ab92384f70cc83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8d8bb8785084933213ab92384f70cc83");
            return;
        }
        if (v.getId() == R.id.deduct_detail_button_close) {
            // The confirm dialog needs the deduct name from pageInfo, so before the first
            // successful load a tap shows nothing and only the analytics below are logged.
            if (pageInfo != null) {
                // Message is prefix string plus deduct name plus closing symbol string; the left
                // button only dismisses, and the right one dismisses and sends the close request.
                new PayDialog.Builder(this).setMessage(getResources()
                        .getString(R
                                .string.payaccount_deduct_detail_close_dialog_prefix) + pageInfo
                        .getDeductName() + getResources().getString(R.string
                        .payaccount_deduct_detail_close_dialog_symbol)).setLeftButton(getResources()
                        .getString(R.string.payaccount_deduct_detail_close_dialog_left_button), (dialog) -> dismissDialog(dialog)).setRightButton(getResources
                                ().getString(R.string
                        .payaccount_deduct_detail_close_dialog_right_button), (dialog) -> confirmCloseDeductPay(dialog)).build().show();
            }
            AnalyseUtils.logTypedEvent(EXTRA_BID_DEDUCT_DETAIL_CLOSE, "点击关闭自动扣款", null, AnalyseUtils
                    .EventType.CLICK, -1);
            AnalyseUtils.logEvent("b_1hiz1q5n", (Map) null);
        } else if (v.getId() == R.id.deduct_detail_type_change) {
            getDeductPayBankCardList();
            AnalyseUtils.logEvent("b_pf76oap4", (Map) null);
        }
    }

    /**
     * Static, so its PatchProxy guard passes null as target and true as the static flag.
     */
    static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, "5d93911d7a1bf9294060f0c45bd1bd7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, "5d93911d7a1bf9294060f0c45bd1bd7f");
            return;
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    final void confirmCloseDeductPay(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "7818e1858b25130a516bdf568e96eeec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "7818e1858b25130a516bdf568e96eeec");
            return;
        }
        // The dialog is dismissed before the request starts, so the progress dialog shown by
        // onRequestStart is not covered by it.
        if (null != dialog) {
            dialog.dismiss();
        }
        requestCloseDeductPay();
        AnalyseUtils.logTypedEvent(EXTRA_BID_DEDUCT_DETAIL_DIALOG_CLOSE, "点击确认关闭", null, AnalyseUtils
                .EventType.CLICK, -1);
    }

    @Override
    public void onRequestSucc(int requestCode, Object response) {
        if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "67ea4a45d3f92c0684c1afd70e2d7740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "67ea4a45d3f92c0684c1afd70e2d7740");
            return;
        }
        if (requestCode == REQ_DEDUCT_DETAIL_PAGE) {
            // Content is shown and the error view hidden even when the response carries no info;
            // pageInfo then keeps its earlier value.
            networkNormalPage.setVisibility(View.VISIBLE);
            hideNetErrorView();
            // The cast relies on REQ_DEDUCT_DETAIL_PAGE always being paired with
            // getDeductPayDetailPage, just as each branch below relies on its own request code.
            DeductDetailPage deductDetailPage = (DeductDetailPage) response;
            if (deductDetailPage.getDeductDetailInfo() != null) {
                pageInfo = deductDetailPage.getDeductDetailInfo();
                showUI(pageInfo);
            }
            AnalyseUtils.logEvent("b_xxueqwi7", (Map) null);
        } else if (requestCode == REQ_DEDUCT_DETAIL_CLOSE) {
            closeInfoHandler((DeductDetailCloseInfo) response);
            AnalyseUtils.logEvent("b_1hiz1q5n", (Map) null);
        } else if (requestCode == REQ_DEDUCT_DETAIL_GET_BANKCARD) {
            showSelectBankDialog((MtPaymentListPage) response);
            AnalyseUtils.logEvent("b_n7l8ownu", (Map) null);
        } else if (requestCode == REQ_DEDUCT_DETAIL_CHANGE) {
            changeDeductPayHandler((DeductDetailChangeInfo) response);
            AnalyseUtils.logEvent("b_d0nph2jb", (Map) null);
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception ex) {
        if (PatchProxy.isSupport(new Object[]{requestCode, ex}, this, changeQuickRedirect, false, "752f53efa2cb35d7ecf59e93b938e41a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, ex}, this, changeQuickRedirect, false, "752f53efa2cb35d7ecf59e93b938e41a");
            return;
        }
        // Only a page-load failure swaps in the error view; close and change failures show a toast
        // and leave the loaded page in place.
        if (requestCode == REQ_DEDUCT_DETAIL_PAGE) {
            networkNormalPage.setVisibility(View.GONE);
            showNetErrorView(this);
        } else if (requestCode == REQ_DEDUCT_DETAIL_CLOSE) {
            ToastUtils.showToast(this, getResources().getString(R.string
                    .payaccount_deduct_detail_close_toast_failed), ToastUtils
                    .ToastType.TOAST_TYPE_EXCEPTION);
        } else if (requestCode == REQ_DEDUCT_DETAIL_CHANGE) {
            ToastUtils.showToast(this, getResources().getString(R.string
                    .payaccount_deduct_detail_change_toast_failed), ToastUtils
                    .ToastType.TOAST_TYPE_EXCEPTION);
        }
    }

    /**
     * Runs after both success and exception, pairing with onRequestStart so each request's
     * progress indicator is hidden.
     */
    @Override
    public void onRequestFinal(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "9cef008fde61d9ebd7500313f00f8939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "9cef008fde61d9ebd7500313f00f8939");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "18bcb9eff767c1751c909e8175596da9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "18bcb9eff767c1751c909e8175596da9");
            return;
        }
        showProgress();
    }

    /**
     * Selection callback of the bank dialog; a null item is ignored.
     */
    @Override
    public void onSelected(Payment item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "af2a6b369eaaff3581a116681a550c16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "af2a6b369eaaff3581a116681a550c16");
            return;
        }
        if (item == null) {
            return;
        }
        // A "cardpay" item that is not marked abnormal leads to binding a new card rather than a
        // direct change; any other item, abnormal "cardpay" included, switches directly when it
        // carries card info, and is otherwise ignored.
        if (TextUtils.equals("cardpay", item.getPayType()) && !item
                .isPaymentAbnormal()) {
            goToBindCard(item);
        } else if (item.getCardInfo() != null) {
            changeDeductPay(item.getPayType(), item.getCardInfo().getBankCard());
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * Reached when the progress dialog is cancelled, as wired in init; it treats that as leaving
     * the page.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "e27a21f36fcb7cf8b6d84c02c54cb56f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "e27a21f36fcb7cf8b6d84c02c54cb56f");
            return;
        }
        onBackPressed();
    }

    /**
     * Retry from the net-error view repeats the page request.
     */
    @Override
    public void clickToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be2a755a8e1bd16e345af047e6c856e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be2a755a8e1bd16e345af047e6c856e8");
            return;
        }
        refreshDeductDetailPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2c4dc8dbfeeb76176d1160250fcb8f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2c4dc8dbfeeb76176d1160250fcb8f4e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A newly bound card becomes the deduction payment method
        if (requestCode == REQ_BIND_CARD_START && resultCode == RES_BIND_CARD_SUCCESS) {
            // A success result without data is ignored, so no change request is sent.
            if (data == null) {
                return;
            }
            String bindResult = data.getStringExtra("resultData");
            try {
                // For example resultData {"bankCardID":123} yields cardId 123, sent as "123" with
                // pay type "cardpay"; a missing key or bad JSON throws JSONException and is only
                // logged below.
                JSONObject json = new JSONObject(bindResult);
                long cardId = json.getLong(KEY_CARD_ID);
                String cardIdResult = String.valueOf(cardId);
                changeDeductPay("cardpay", cardIdResult);
            } catch (JSONException e) {
                // The analytics map records which method failed and the parser's message; no
                // change request is sent and no toast is shown.
                Map map = new AnalyseUtils.MapBuilder().add("scene",
                        "DeductDetailActivity_onActivityResult").add("message", e.getMessage()).build();
                AnalyseUtils.logEvent("b_an74lgy8", map);
            }
        }
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fff11a30cd64824d2b6364b832062c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fff11a30cd64824d2b6364b832062c9");
        }
        return EXTRA_CID_DEDUCT_DETAIL_PAGE;
    }
}
