/*
 * Shows a payment-code screen and watches for the order that a scan of the code produces. Page
 * info comes from a request, the launching intent or saved state, and supplies code tokens, pay
 * methods and a list of query-step delays; the activity draws the codes from it and lets the user
 * switch pay method. Two message loops on BarcodeHandler share the activity's fields:
 * MSG_BAR_CODE_INFO re-requests page info about once a minute, and MSG_ORDER_INFO walks
 * mQuerySteps, querying the order at each step until an order arrives or the steps run out. The
 * canRetry flag gates both loops; taking an order clears it, and retryPay, a cancelled payment or
 * a returning activity sets it again. An order then opens OrderConfirmActivity or starts a payer
 * through PayerMediator, and the result comes back through onGotPayResult, onNewIntent or
 * onActivityResult.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.choosepaytype.BigBarcodeDialog;
import com.meituan.android.barcodecashier.barcode.choosepaytype.ChoosePayTypeDialog;
import com.meituan.android.barcodecashier.barcode.choosepaytype.LongBarcodeDialog;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;
import com.meituan.android.barcodecashier.base.BarCodeBaseActivity;
import com.meituan.android.barcodecashier.help.BarCodeHelpActivity;
import com.meituan.android.barcodecashier.orderconfim.OrderConfirmActivity;
import com.meituan.android.barcodecashier.push.entity.OrderDetail;
import com.meituan.android.barcodecashier.push.entity.OrderInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestUtils;
import com.meituan.android.barcodecashier.utils.PayUtils;
import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.cashier.payer.PayerMediator;
import com.meituan.android.cashier.payer.WechatPayerWithoutPassword;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.notice.NoticeView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as its own listener for pay-type dialog cancels, view clicks and PayerMediator pay
 * results. It registers with PayerMediator at the end of onCreate and clears that registration in
 * onDestroy.
 */
public class BarCodeActivity extends BarCodeBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, PayerMediator.PayActionListener {

    /**
     * Possible values of pageAction. Of the three, only PAGE_CARDBIN is compared in this class, in
     * onActivityResult.
     */
    public static final String PAGE_CARDBIN = "cardbin";
    public static final String PAGE_PASSWORD = "paypassword";
    public static final String PAGE_BARCODE_INFO = "payinfo";

    public static final boolean DEBUG = false;

    /**
     * Key of the int result extra. onNewIntent reads it, and the result intent set before
     * finishing writes it.
     */
    public static final String EXT_RESULT = "result";

    /**
     * Keys for saved instance state; PARAM_BARCODE_INFO is also the intent extra that carries the
     * initial page info.
     */
    public static final String PARAM_QUERY_STEP = "queryStep";
    public static final String PARAM_BARCODE_INFO = "barcodeInfo";
    public static final String PARAM_URL = "callBackUrl";

    /**
     * Message codes handled by BarcodeHandler; MSG_BIND_CARD_TOAST only shows a toast.
     */
    public static final int MSG_ORDER_INFO = 0;
    public static final int MSG_BAR_CODE_INFO = 1;
    public static final int MSG_BIND_CARD_TOAST = 2;

    /**
     * Request tags passed to PayRetrofit.create, so that onRequestStart, onRequestSucc,
     * onRequestException and onRequestFinal can tell the calls apart. Tag 31 is handled in the
     * same callbacks but has no constant here.
     */
    public static final int REQ_TAG_ORDER_INFO = 0;
    public static final int REQ_TAG_PAGE_INFO = 1;
    public static final int REQ_TAG_PAUSE_BARCODE = 2;

    /**
     * REQUEST_PAY_BY_MEITUAN is the activity request code used when startMeiTuanPayer launches the
     * bind URL, and onActivityResult checks for it.
     */
    public static final int REQ_TAG_START_BIND_CARD = 3;
    public static final int REQUEST_PAY_BY_MEITUAN = 3333;

    /**
     * A PayException with this code on the order query gets a dialog that offers to change pay
     * type, instead of the generic exception handling.
     */
    public static final int ERR_WXNP_BALANCE_INSUFFICIENT = 120136;

    /**
     * Millisecond units. Query steps are stored in seconds and multiplied by SEC, so a step of 3
     * waits 3000 ms.
     */
    public static final long MIN = 60 * 1000;
    public static final long SEC = 1000;

    /**
     * Sent as the string "108" with the bind-card start request in onCancel.
     */
    public static final int SCENE = 108;

    /**
     * Reused for every page-info request. It comes from the "requestBean" intent extra or is
     * created lazily in getBarCodeInfo, and its token, pay type, card, app flags and bind flag are
     * overwritten before each send.
     */
    @MTPayNeedToPersist
    public BarcodeInfoRequestBean mRequestBean;

    /**
     * Results of getPayMethodStatus: some non-card method is enabled, only the "cardpay" entry is
     * enabled, or nothing is usable.
     */
    public static final int HAS_AVALABLE = 0;
    public static final int ONLY_BINDCARD_AVALABLE = 1;
    public static final int NO_AVALABLE = 2;

    /**
     * RESULT_UNDEFINE is the default when the result extra is missing. ACTIVITY_REQ_ORDER is the
     * request code for OrderConfirmActivity, whose return restarts polling and refresh.
     */
    public static final int RESULT_UNDEFINE = -1;
    public static final int ACTIVITY_REQ_ORDER = 1001;

    /**
     * Delays in seconds between order queries. The message for step i carries i in arg1, and the
     * handler schedules step i+1. It is taken from saved state or from the first page info only;
     * later page infos keep the existing list.
     */
    public List<Integer> mQuerySteps;
    /**
     * Token of the current code, used for order queries. When it is empty, a non-PayException
     * failure of page info shows a generic load-later message.
     */
    public String mQueryToken;
    public String mHelpUrl;
    /**
     * mCurrentPayInfo is the selected entry of mPayInfoList. Its pay type and card go into the
     * next page-info request.
     */
    public LinkedList<PayInfo> mPayInfoList;
    public BarcodePageInfo barcodePageInfo;
    public PayInfo mCurrentPayInfo;
    /**
     * Taken from the order. handlePayResultAndFinish opens it with ACTION_VIEW, limited to this
     * app's package, before finishing.
     */
    public String mCallbackUrl;
    public String pageAction;

    /**
     * Gates both handler loops. It is true while waiting for an order and is cleared when an order
     * is taken, when a new intent arrives, or when card binding starts.
     */
    public boolean canRetry = true;
    /**
     * Set once the bind URL is launched, so that a successful REQUEST_PAY_BY_MEITUAN result
     * refreshes with bindCardSuccess set to "1".
     */
    public boolean bindCard = false;
    // 标记请求是否被挂起。例如在界面切换到后台时，无需在进行轮询请求
    public boolean suspendSendingRequest = false;

    /**
     * Copied from each page info; they decide whether the menu shows the manager entry and the
     * pause entry.
     */
    public boolean showWxnpPaySetting;
    public boolean isShowCloseBtn;

    public ImageView mBarCode1DIv;
    public ImageView mBarCode2DIv;
    public TextView mBarCodeNumTv;
    public TextView mPayTypeTv;
    public ImageView mPayIconIv;

    /**
     * Dialog references are kept so that new page info can refresh or rebuild the open ones, and
     * so that onDestroy can dismiss them.
     */
    public ChoosePayTypeDialog choosePayTypeDialog;
    public Dialog menuDialog;
    public LongBarcodeDialog longDialog;
    public BigBarcodeDialog bigDialog;

    /**
     * Sent as a string flag with every page-info request. It becomes "1" after a successful bind,
     * and nothing here resets it.
     */
    public String bindCardSuccess = "0";

    /**
     * Last result code from onGotPayResult, where 1 leads to onPaySuccess, 0 to onPayFail and -1
     * to onPayCancel. It is persisted, and isNeedPolling reports true only for 1.
     */
    @MTPayNeedToPersist
    public int payStatus;
    /**
     * Created in onCreate before any message is sent; every loop message goes through it.
     */
    public BarcodeHandler mHandler;

    public BarCodeActivity() {
    }

    /**
     * Routes a pay result by its code. A -1 from the "quickbank" payer is recorded but skips
     * onPayCancel, so it does not re-arm polling; codes other than 1, 0 and -1 are only recorded.
     */
    @Override
    public void onGotPayResult(String payType, int payResult, PayFailInfo payFailInfo) {
        payStatus = payResult;
        if (1 == payResult) {
            onPaySuccess(payType);
        } else if (0 == payResult) {
            onPayFail(payType, payFailInfo != null ? payFailInfo.getMessage() : "");
        } else if (-1 == payResult && !TextUtils.equals("quickbank", payType)) {
            onPayCancel(payType);
        }
    }

    @Override
    public boolean isNeedPolling() {
        return payStatus == 1;
    }

    /**
     * Has three start paths. It restores saved page info and steps, or it reads page info and the
     * request bean from the intent; both draw the info at once and schedule the first refresh one
     * minute later. With no intent it requests page info immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.barcode__activity_bar_code);
        mHandler = new BarcodeHandler(this);
        initView();
        if (savedInstanceState != null) {
            mCallbackUrl = savedInstanceState.getString(PARAM_URL);
            barcodePageInfo = (BarcodePageInfo) savedInstanceState.getSerializable(PARAM_BARCODE_INFO);
            ArrayList<Integer> steps = savedInstanceState.getIntegerArrayList(PARAM_QUERY_STEP);
            if (!CollectionUtils.isEmpty(steps)) {
                // subList(0, size) spans the whole restored list. Because mQuerySteps is now
                // non-null, onReceiveBarCodeInfo keeps these steps instead of the page info's own.
                mQuerySteps = steps.subList(0, steps.size());
            }
            // With null page info this only logs and returns, so the background stays hidden until
            // a later refresh succeeds.
            onReceiveBarCodeInfo(barcodePageInfo);
            mHandler.sendEmptyMessageDelayed(MSG_BAR_CODE_INFO, 1 * MIN);
        } else if (getIntent() != null){
            barcodePageInfo = (BarcodePageInfo) getIntent()
                    .getSerializableExtra(PARAM_BARCODE_INFO);
            mRequestBean = (BarcodeInfoRequestBean)
                    getIntent().getSerializableExtra("requestBean");
            onReceiveBarCodeInfo(barcodePageInfo);
            mHandler.sendEmptyMessageDelayed(MSG_BAR_CODE_INFO, MIN);
        } else {
            mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
        }
        // Registered last, after the views and handler exist, so pay callbacks can use them.
        PayerMediator.getInstance().setPayActionListener(this);
    }

    /**
     * Receives a result sent back to this running activity. canRetry is cleared first, so both
     * loops stop for any result. On STATUS_FINISH it shows the guide when the order supplied one,
     * returns quietly when everTryOpenWechat is set, and otherwise finishes.
     * STATUS_THIRD_PARTY_FAIL goes straight to handlePayResultAndFinish.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        canRetry = false;
        int result = intent.getIntExtra(EXT_RESULT, RESULT_UNDEFINE);
        if (result == STATUS_FINISH) {
            if (wechatPayWithoutPswGuide != null) {
                showWechatGuideDialog();
            } else if (everTryOpenWechat) {
                return;
            } else {
                handlePayResultAndFinish(result);
            }
        } else if (result == STATUS_THIRD_PARTY_FAIL) {
            handlePayResultAndFinish(result);
        }

        // Checked for every result except the everTryOpenWechat case, whose early return skips it.
        if (ExceptionUtils.shouldFinish(intent)) {
            finish();
        }
    }

    /**
     * Steps are copied into an ArrayList because putIntegerArrayList needs one. An empty list is
     * not saved, so restore leaves mQuerySteps null and the page info supplies the steps.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(PARAM_URL, mCallbackUrl);
        outState.putSerializable(PARAM_BARCODE_INFO, barcodePageInfo);
        if (!CollectionUtils.isEmpty(mQuerySteps)) {
            outState.putIntegerArrayList(PARAM_QUERY_STEP, new ArrayList<>(mQuerySteps));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Acts only on STATUS_FINISH or STATUS_THIRD_PARTY_FAIL. With a callback URL it first starts
     * an ACTION_VIEW intent limited to this package. If that throws, for example because the URI
     * cannot be resolved or no matching activity exists, it logs the error, shows a dialog and
     * finishes only when the button is pressed. Otherwise it sets RESULT_OK with the result code
     * and finishes.
     */
    private void handlePayResultAndFinish(int result) {
        if (result == STATUS_FINISH || result == STATUS_THIRD_PARTY_FAIL) {
            if (!TextUtils.isEmpty(mCallbackUrl)) {
                try {
                    Uri uri = Uri.parse(mCallbackUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                } catch (final Exception e) {
                    AnalyseUtils.logEvent("b_an74lgy8",
                            new AnalyseUtils.MapBuilder()
                                    .add("scene", "BarCodeActivity_handlePayResultAndFinish")
                                    .add("message", e.getMessage()).build());
                    String msg = getString(R.string.paycommon__error_msg_load_later);
                    Dialog dialog = new PayDialog.Builder(this)
                            .setMessage(msg).setNegativeButton("知道了",
                                    dlg -> finishWithResult(e, result, dlg)).build();
                    dialog.show();
                    return;
                }
            }

            Intent intent = new Intent();
            intent.putExtra(EXT_RESULT, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Gives the same RESULT_OK and result extra as the direct path in handlePayResultAndFinish,
     * then finishes.
     */
    void finishWithResult(Exception e, int result, Dialog dialog) {
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));
        Intent intent = new Intent();
        intent.putExtra(EXT_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Removing the pending loop messages keeps the handler from requesting after destruction.
     * Dismissing each dialog keeps it from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearHandler();
        PayerMediator.getInstance().setPayActionListener((PayerMediator.PayActionListener) null);
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        if (bigDialog != null) {
            bigDialog.dismiss();
        }
        if (longDialog != null) {
            longDialog.dismiss();
        }
        if (choosePayTypeDialog != null) {
            choosePayTypeDialog.dismiss();
        }
    }

    @Override
    public void onPayPreExecute(String payType) {

    }

    /**
     * The barcode background stays invisible until onReceiveBarCodeInfo has valid page info to
     * draw. setCustomUI runs after the views are looked up because it restyles them.
     */
    private void initView() {
        mBarCode1DIv = (ImageView) findViewById(R.id.barcode_1d);
        mBarCode2DIv = (ImageView) findViewById(R.id.barcode_2d);
        mBarCodeNumTv = (TextView) findViewById(R.id.barcode_num);
        mPayTypeTv = (TextView) findViewById(R.id.type_name);
        mPayIconIv = (ImageView) findViewById(R.id.type_icon);

        findViewById(R.id.mtpaysdk__barcode_background).setVisibility(View.INVISIBLE);

        findViewById(R.id.update_barcode).setOnClickListener(this);
        findViewById(R.id.type_change).setOnClickListener(this);

        findViewById(R.id.barcode_back).setOnClickListener(this);
        findViewById(R.id.barcode_overview).setOnClickListener(this);
        setCustomUI();
    }

    /**
     * Every click first re-arms order polling through retryPay(false), including back and the
     * menu, before handling the clicked view.
     */
    @Override
    public void onClick(View goToView) {
        retryPay(false);
        // 点击刷新条码
        if (goToView.getId() == R.id.update_barcode) {
            mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
        } else if (goToView.getId() == R.id.type_change) {
            choosePayType();
        } else if (goToView.getId() == R.id.barcode_back) {
            onBackPressed();
        } else if (goToView.getId() == R.id.barcode_overview) {
            showMenuDialog();
        }
    }

    /**
     * Builds a new chooser each time. Its cancel comes back to onCancel, which is where a
     * selection takes effect.
     */
    public void choosePayType() {
        choosePayTypeDialog = new ChoosePayTypeDialog(BarCodeActivity.this, R.style.barcode__dialogDimPanel);
        choosePayTypeDialog.setPayTypes(mPayInfoList);
        choosePayTypeDialog.setOnCancelListener(this);
        choosePayTypeDialog.show();
    }

    @Override
    public void onRequestSucc(int tag, Object data) {
        if (REQ_TAG_PAGE_INFO == tag) {
            if (data instanceof BarcodePageInfo) {
                onReceiveBarCodeInfo((BarcodePageInfo) data);
                // onReceiveBarCodeInfo has already queued a step-0 query when steps exist, so
                // retryPay's hasMessages check only re-arms canRetry and does not add a second
                // chain.
                retryPay(false);
            }
        } else if (REQ_TAG_ORDER_INFO == tag) {
            if (data instanceof OrderInfo) {
                onReceiveOrderInfo((OrderInfo) data);
            }
        } else if (REQ_TAG_PAUSE_BARCODE == tag) {
            finish();
        } else if (REQ_TAG_START_BIND_CARD == tag) {
            if (data instanceof GenUrlResponse) {
                GenUrlResponse genUrlResponse = (GenUrlResponse) data;
                String url =  genUrlResponse.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    startMeiTuanPayer(url);
                }
            }
        }
        super.onRequestSucc(tag, data);
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        if (REQ_TAG_PAGE_INFO == tag) {
            if (TextUtils.isEmpty(mQueryToken) && !(e instanceof PayException)) {
                ExceptionUtils.showErrorMessage(BarCodeActivity.this, getString(R.string.paycommon__error_msg_load_later),
                        "", BarCodeActivity.class);
            } else {
                ExceptionUtils.handleException(BarCodeActivity.this, e, BarCodeActivity.class);
            }
            CatUtils.logRate("paybiz_dispatch_barcoder", e instanceof PayException ? ((PayException) e).getCode() : -9753);
        } else if (REQ_TAG_ORDER_INFO == tag) {
            if (!canRetry) {
                return;
            }
            if (e instanceof PayException) {
                PayException payException = (PayException) e;
                if (payException.getCode() == ERR_WXNP_BALANCE_INSUFFICIENT) {
                    Dialog dialog = new PayDialog.Builder(BarCodeActivity.this)
                            .setMessage(payException.getMessage())
                            .setPositiveButton(getString(R.string.barcode__change_pay_type),
                                    dlg -> onChangePayTypeClick(dlg))
                            .build();
                    dialog.show();
                } else {
                    ExceptionUtils.handleException(BarCodeActivity.this, e, BarCodeActivity.class);
                }
                mHandler.removeMessages(MSG_ORDER_INFO);
            }
        } else if (31 == tag) {
            queryOpenResultList.add(getOpenExceptionResult());
            super.onRequestException(tag, e);
        } else if (REQ_TAG_START_BIND_CARD == tag || REQ_TAG_PAUSE_BARCODE == tag) {
            if (REQ_TAG_START_BIND_CARD == tag) {
                // The bind did not start, so polling and refresh resume.
                retryPay(true);
            }
            ExceptionUtils.handleException(BarCodeActivity.this, e, BarCodeActivity.class);
        }
    }

    /**
     * Opens a fresh chooser and then dismisses the balance dialog.
     */
    void onChangePayTypeClick(Dialog dialog) {
        if (dialog != null) {
            choosePayType();
            dialog.dismiss();
        }
    }

    /**
     * Order polling and tag 31 never touch the progress indicator, so periodic queries do not
     * flash it. Bind-start is also silent at start but still hides progress when it finishes.
     */
    @Override
    public void onRequestFinal(int tag) {
        if (REQ_TAG_ORDER_INFO == tag || 31 == tag) {
        } else {
            hideProgress();
        }
    }

    @Override
    public void onRequestStart(int tag) {
        if (REQ_TAG_ORDER_INFO == tag || REQ_TAG_START_BIND_CARD == tag || 31 == tag) {
        } else {
            showProgress();
        }
    }

    /**
     * Fills the shared request bean from the current selection before sending. With no selection,
     * pay type and bank card are sent as null, and the bank card is also null when the selection
     * has no card info.
     */
    private void getBarCodeInfo() {
        if (mRequestBean == null) {
            mRequestBean = new BarcodeInfoRequestBean();
        }

        String payType = null;
        String bankCard = null;
        if (mCurrentPayInfo != null) {
            payType = mCurrentPayInfo.getPayType();
            bankCard = mCurrentPayInfo.getCardInfo() != null ? mCurrentPayInfo.getCardInfo().getBankCard() : null;
        }
        mRequestBean.setQueryToken(mQueryToken);
        mRequestBean.setPayType(payType);
        mRequestBean.setBankCard(bankCard);
        mRequestBean.setInstalledApps(PayUtils.getPaySupportFlags(this));
        mRequestBean.setBindcardSuccess(bindCardSuccess);

        requestPageInfo(mRequestBean);
    }

    /**
     * Along with the built parameters, it sends the bean's pay password and the provider
     * fingerprint. The response arrives in onRequestSucc or onRequestException under
     * REQ_TAG_PAGE_INFO.
     */
    private void requestPageInfo(BarcodeInfoRequestBean barcodeInfoRequestBean) {
        PayRetrofit.getInstance()
                .create(BarcodeRequestService.class, this, REQ_TAG_PAGE_INFO)
                .getBarcodeInfo(BarcodeRequestUtils.buildRequestParams(barcodeInfoRequestBean),
                        barcodeInfoRequestBean.getPayPassword(),
                        MTPayConfig.getProvider().getFingerprint());
    }

    /**
     * Queries by mQueryToken; the response goes to onReceiveOrderInfo, or on failure to the order
     * branch of onRequestException.
     */
    private void getOrderInfo() {
        PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_ORDER_INFO)
                .queryPay(mQueryToken);
    }

    /**
     * Takes an order returned by polling. Orders whose payer is not WechatPayerWithoutPassword and
     * that have no URL are dropped, and polling continues. The wxnp failure toast shows even after
     * canRetry is false, but only an order that arrives while canRetry is set goes further.
     */
    private void onReceiveOrderInfo(OrderInfo orderInfo) {

        if (orderInfo == null) {
            return;
        }

        // 仅当支付方式为微信免密支付或 url 不为空时才继续处理
        if (PayerFactory.createPayer(orderInfo.getPayType()) instanceof WechatPayerWithoutPassword
                || !TextUtils.isEmpty(orderInfo.getUrl())) {
        } else {
            return;
        }

        if (orderInfo.getWxnpPayFail() != null) {
            ToastUtils.showToast(this, orderInfo.getWxnpPayFail().getErrMsg(),
                    ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
        }

        // canRetry works as a one-shot latch, so later polling responses for the same order cannot
        // start a second payment.
        if (!canRetry) {
            return;
        } else {
            canRetry = false;
        }

        mCallbackUrl = orderInfo.getCallbackUrl();
        final OrderDetail orderDetail = orderInfo.getOrderDetail();

        // These fields live in the base class; onNewIntent later reads wechatPayWithoutPswGuide
        // and everTryOpenWechat from here.
        wechatPayWithoutPswGuide = orderInfo.getWechatPayWithoutPswGuide();
        everTryOpenWechat = orderInfo.isWxpayWithGuide();
        tradeNo = orderInfo.getTradeNo();
        payToken = orderInfo.getPayToken();

        LocalBroadcastManager.getInstance(BarCodeActivity.this).sendBroadcast(
                new Intent("barcode__action_receive_order"));

        // An order with details opens OrderConfirmActivity for ACTIVITY_REQ_ORDER. Without details
        // but with a pay type, the payer starts directly. With neither, nothing starts and
        // canRetry stays false.
        if (orderDetail != null) {
            OrderConfirmActivity.actionToSelf(BarCodeActivity.this, orderInfo, ACTIVITY_REQ_ORDER);
        } else if (!TextUtils.isEmpty(orderInfo.getPayType())) {
            PayerMediator.getInstance().startPay(BarCodeActivity.this, orderInfo.getPayType(),
                    orderInfo.getUrl(), tradeNo, this);
        }
    }

    /**
     * Draws new page info. Null info is logged with rate -9753 and ignored. Otherwise brightness
     * goes to 255, which is 1.0 after setBrightness scales it, and the screen is kept on.
     */
    private void onReceiveBarCodeInfo(BarcodePageInfo barCodeInfo) {

        if (barCodeInfo == null) {
            CatUtils.logError("startBarcodeError", getString(R.string.barcode__start_error));
            CatUtils.logRate("paybiz_dispatch_barcoder", -9753);
            return;
        }
        CatUtils.logRate("paybiz_dispatch_barcoder", 200);
        setBrightness(this, 255);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.mtpaysdk__barcode_background).setVisibility(View.VISIBLE);

        this.barcodePageInfo = barCodeInfo;
        mQueryToken = barcodePageInfo.getQueryToken();

        if (mQuerySteps == null) {
            mQuerySteps = barcodePageInfo.getQuerySteps();
        }

        // Queues a step-0 query even when one is pending. Each time a MSG_ORDER_INFO fires, the
        // handler removes all pending ones, so duplicates collapse into one chain.
        sendGetOrderInfoMessage(0);

        // Only the first token is used. It is handed to the provider's methods with the sizes
        // shown, and the resulting bitmaps go into the two image views; the digits are shown in
        // groups of four.
        List<String> paycodeTokens = barCodeInfo.getPaycodeTokens();
        if (paycodeTokens != null && paycodeTokens.size() > 0) {
            final String barCode1DId = paycodeTokens.get(0);
            MTPayProvider provider = MTPayConfig.getProvider();
            mBarCode1DIv.setImageBitmap(provider.a(barCode1DId, 900, 200));
            mBarCodeNumTv.setText(getSplitNumCode(barCode1DId));

            mBarCode2DIv.setImageBitmap(provider.b(barCode1DId, 500, 500));
            mBarCode1DIv.setOnClickListener(view -> showLongBarcode(view));
            mBarCode2DIv.setOnClickListener(view -> showBigBarcode(view));

            // If an enlarged dialog is open it gets a new capture of the current code. The long
            // dialog captures the 1D background view and takes priority, so the big dialog is
            // refreshed only when the long one is not showing.
            if (longDialog != null && longDialog.isShowing()) {
                longDialog.setBarcodeBitmap(createViewBitmap(findViewById(R.id
                        .barcode_1d_bg)));
            } else if (bigDialog != null && bigDialog.isShowing()) {
                bigDialog.setBitmap(createViewBitmap(mBarCode2DIv));
            }
        }
        // Passes a copy of the list to updatePayInfo. checkPayMethodStatus may then open the
        // chooser or a dialog that ends the screen.
        if (barCodeInfo.getPayInfo() != null) {
            updatePayInfo(new LinkedList<>(barCodeInfo.getPayInfo()));
            checkPayMethodStatus(barCodeInfo.getPayInfo());
        }

        mHelpUrl = barCodeInfo.getHelpUrl();

        if (!TextUtils.isEmpty(barcodePageInfo.getTopTitle())) {
            ((TextView) findViewById(R.id.top_title)).setText(barcodePageInfo.getTopTitle());
        }
        if (!TextUtils.isEmpty(barcodePageInfo.getBottomTitle())) {
            ((TextView) findViewById(R.id.bottom_title)).setText(barcodePageInfo.getBottomTitle());
        }
        showWxnpPaySetting = barcodePageInfo.isShowWxnpPaySetting();
        isShowCloseBtn = barcodePageInfo.isShowCloseBtn();
        ((TextView) findViewById(R.id.update_barcode_text)).setText(R.string.barcode__update_already);

        ImageView bottomIcon = (ImageView) findViewById(R.id.bottom_icon);
        if (!TextUtils.isEmpty(barcodePageInfo.getBottomLogo())) {
            WebpImageLoader.load(barCodeInfo.getBottomLogo(), bottomIcon);
            bottomIcon.setVisibility(View.VISIBLE);
        } else {
            bottomIcon.setVisibility(View.GONE);
        }

        initErrorTipView(barCodeInfo.getHeadNotice());
        // The open menu is rebuilt so that its manager and pause entries follow the new flags.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            showMenuDialog();
        }

        // A one-shot 1 s timer; its interval equals its length, and onTick is empty. When it
        // finishes, onTimerFinish switches the refresh label from update_already back to
        // update_per_minute.
        new UpdateCountDownTimer(this, 1 * SEC, 1 * SEC).start();
    }

    /**
     * The bitmap is captured after show(), from the already laid-out background view of the 1D
     * code on the activity.
     */
    void showLongBarcode(View view) {
        longDialog = new LongBarcodeDialog(BarCodeActivity.this, R.style
                .Dialog_Fullscreen_TransParent);
        longDialog.show();
        longDialog.setBarcodeBitmap(createViewBitmap(findViewById(R.id.barcode_1d_bg)));
        longDialog.showWithAnimation();
        longDialog.setMaxBrightness();
    }

    /**
     * Captures the 2D code view before the dialog is shown, so that view must already have a size.
     */
    void showBigBarcode(View view) {
        bigDialog = new BigBarcodeDialog(BarCodeActivity.this, R.style
                .Dialog_Fullscreen_TransParent);
        bigDialog.setBitmap(createViewBitmap(mBarCode2DIv));
        bigDialog.showAnimation();
        bigDialog.setMaxBrightness();
        bigDialog.show();
    }

    /**
     * The notice bar is shown only when the notice has content. It logs a view event, and each
     * click logs again and opens the notice URL.
     */
    private void initErrorTipView(HeadNotice noticeInfo) {
        final NoticeView layout = (NoticeView) findViewById(R.id.notice_layout);

        if (noticeInfo == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(noticeInfo.getContent())) {
            final HashMap<String, Object> analyseMap = new AnalyseUtils.MapBuilder()
                    .add("scene", "付款码首页小黄条")
                    .add("link", noticeInfo.getContent())
                    .build();
            AnalyseUtils.logBusinessEvent("b_aZuNd", "显示协议", analyseMap, AnalyseUtils.EventType.VIEW, -1);
            layout.setText(noticeInfo.getContent());
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(view -> {
                AnalyseUtils.logBusinessEvent("b_hxOEn", "点击协议",
                        analyseMap, AnalyseUtils.EventType.CLICK, -1);
                UriUtils.openUri(this, noticeInfo.getUrl());
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the view's current width and height. Before layout these are 0, and Bitmap.createBitmap
     * throws IllegalArgumentException for a zero size. ARGB_8888 takes 4 bytes per pixel, so a
     * 1000×300 view needs 1,200,000 bytes.
     */
    public Bitmap createViewBitmap(View contentView) {
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        contentView.draw(canvas);
        return bitmap;
    }

    /**
     * Every selected entry overwrites the current one and the label, so the last selected entry
     * wins. If none is selected, mCurrentPayInfo and the label keep their old values. The label is
     * the name plus the card's nameExt when that is non-empty; the icon loads from the icon's
     * enable URL.
     */
    private void updatePayInfo(LinkedList<PayInfo> payInfoList) {
        if (payInfoList == null) {
            return;
        }

        mPayInfoList = payInfoList;

        for (int i = 0; i < mPayInfoList.size(); i++) {
            if (mPayInfoList.get(i).isSelected()) {
                mCurrentPayInfo = mPayInfoList.get(i);
                StringBuilder payTypeName = new StringBuilder();
                if (mCurrentPayInfo.getCardInfo() != null &&
                        !TextUtils.isEmpty(mCurrentPayInfo.getCardInfo().getNameExt())) {
                    payTypeName.append(mCurrentPayInfo.getName())
                            .append(mCurrentPayInfo.getCardInfo().getNameExt());
                    mPayTypeTv.setText(payTypeName.toString());
                } else {
                    mPayTypeTv.setText(mCurrentPayInfo.getName());
                }
                if (mCurrentPayInfo.getIcon() != null) {
                    WebpImageLoader.load(mCurrentPayInfo.getIcon()
                            .getEnable(), mPayIconIv);
                }
            }
        }
    }

    /**
     * Only the pay-type chooser registers this listener, so the cast holds here. A missing or
     * unchanged selection just refreshes the display. A disabled one returns without refreshing.
     * "cardpay" starts binding and stops polling, which the failure path re-arms through
     * retryPay(true). Any other choice becomes current and requests new page info.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ChoosePayTypeDialog choosePayTypeDialog = (ChoosePayTypeDialog) dialog;
        if (choosePayTypeDialog.getSelectedPayInfo() != null && choosePayTypeDialog.getSelectedPayInfo() != mCurrentPayInfo) {
            if (!choosePayTypeDialog.getSelectedPayInfo().isEnable()) {
                return;
            }
            if (TextUtils.equals("cardpay", choosePayTypeDialog.getSelectedPayInfo().getPayType())) {
                PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_START_BIND_CARD)
                        .bindCardStart(String.valueOf(SCENE));
                canRetry = false;
                return;
            }
            mCurrentPayInfo = choosePayTypeDialog.getSelectedPayInfo();
            getBarCodeInfo();
        }

        // Takes the dialog's list as mPayInfoList, so the label and current entry follow whatever
        // the dialog holds.
        updatePayInfo(choosePayTypeDialog.getPayTypes());
    }

    /**
     * PayerMediator gets the first look at every result; if it consumes one, none of the cases
     * below run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PayerMediator.getInstance().consumeActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case ACTIVITY_REQ_ORDER:
                retryPay(true);
                break;
            // A pay_result of 1 after a bind marks bindCardSuccess "1" and restarts both loops,
            // while a 1 without a bind does nothing more. A missing data intent while pageAction
            // is PAGE_CARDBIN finishes the screen. Every other outcome re-arms polling with a
            // refresh and clears bindCard.
            case REQUEST_PAY_BY_MEITUAN:
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getIntExtra("pay_result", -1) == 1) {
                    if (bindCard) {
                        bindCardSuccess = "1";
                        canRetry = true;
                        bindCard = false;
                        mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
                        sendGetOrderInfoMessage(0);
                    }
                } else if (data == null && TextUtils.equals(PAGE_CARDBIN, pageAction)) {
                    finish();
                } else {
                    retryPay(true);
                    bindCard = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A cancelled payment goes back to waiting for a scan, with a fresh code requested at once.
     */
    @Override
    public void onPayCancel(String payType) {
        super.onPayCancel(payType);
        retryPay(true);
    }

    /**
     * Re-arms canRetry. A step-0 query is added only when no order query is pending, so an
     * existing chain is not doubled. A refresh message is optional.
     */
    private void retryPay(boolean refreshBarcode) {
        canRetry = true;
        if (!mHandler.hasMessages(MSG_ORDER_INFO)) {
            sendGetOrderInfoMessage(0);
        }
        if (refreshBarcode) {
            mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
        }
    }

    /**
     * Used by the timeout dialog. At that point clearHandler has emptied the queue while canRetry
     * is still true, so both loops start again from scratch.
     */
    private void sendQueryAndCodeChange() {
        sendGetOrderInfoMessage(0);
        mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
    }

    /**
     * Skips when there are no steps, when the index is past the end, or when the step is null. For
     * steps [2,3,5], step 0 fires at 2 s, queues step 1 and queries; step 1 fires at 5 s, queues
     * step 2 and queries; step 2 fires at 10 s, finds no step 3 and shows the timeout dialog.
     */
    private void sendGetOrderInfoMessage(int queryIndex) {
        if (mQuerySteps == null || mQuerySteps.size() <= queryIndex || mQuerySteps.get(queryIndex) == null) {
            return;
        }
        mHandler.sendMessageDelayed(Message
                .obtain(mHandler, MSG_ORDER_INFO, queryIndex, 0),
                mQuerySteps.get(queryIndex) * SEC);
    }

    /**
     * Removes both loops' messages; MSG_BIND_CARD_TOAST messages are left in place.
     */
    private void clearHandler() {
        mHandler.removeMessages(MSG_ORDER_INFO);
        mHandler.removeMessages(MSG_BAR_CODE_INFO);
    }

    /**
     * Inserts four spaces before every fourth character after the first, so "1234567890" becomes
     * "1234    5678    90". A null or empty code gives "".
     */
    private String getSplitNumCode(String barCode) {
        if (TextUtils.isEmpty(barCode)) {
            return "";
        }
        StringBuilder splitCode = new StringBuilder();
        for (int i = 0; i < barCode.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                splitCode.append("    ");
            }
            splitCode.append(barCode.charAt(i));
        }
        return splitCode.toString();
    }

    /**
     * Builds a new menu dialog on each call. It is anchored top-right with dimension offsets, a
     * fixed width and wrap-content height, and its manager and pause entries depend on the flags
     * from the last page info.
     */
    private void showMenuDialog() {
        menuDialog = new Dialog(BarCodeActivity.this, R.style.Dialog_Fullscreen);
        Window window = menuDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.barcode__menu_transparent_bg);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.barcode__menu_dialog_layout, null);
        if (showWxnpPaySetting) {
            layoutView.findViewById(R.id.barcode__manager).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.barcode__manager).setOnClickListener(view -> openWxnpManager(view));
        } else {
            layoutView.findViewById(R.id.barcode__manager).setVisibility(View.GONE);
        }
        if (isShowCloseBtn) {
            layoutView.findViewById(R.id.barcode__pause).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.barcode__pause).setOnClickListener(view -> onPauseClick(view));
        } else {
            layoutView.findViewById(R.id.barcode__pause).setVisibility(View.GONE);
        }

        layoutView.findViewById(R.id.barcode__help).setOnClickListener(view -> onHelpClick(view));
        menuDialog.setContentView(layoutView);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        params.y = getResources().getDimensionPixelSize(R.dimen.barcode__menu_margin_top);
        params.x = getResources().getDimensionPixelSize(R.dimen.barcode__menu_margin_right);
        params.width = getResources().getDimensionPixelSize(R.dimen.barcode__menu_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setCancelable(true);
        menuDialog.show();
    }

    /**
     * Opens WechatPayNoPasswordActivity and closes the menu.
     */
    void openWxnpManager(View view) {
        startActivity(new Intent(BarCodeActivity.this, WechatPayNoPasswordActivity.class));
        menuDialog.dismiss();
    }

    /**
     * Asks for confirmation through popPauseDialog, then closes the menu.
     */
    void onPauseClick(View view) {
        popPauseDialog();
        menuDialog.dismiss();
    }

    /**
     * With an empty help URL nothing happens and the menu stays open.
     */
    void onHelpClick(View view) {
        if (!TextUtils.isEmpty(mHelpUrl)) {
            Intent intent = new Intent(BarCodeActivity.this, BarCodeHelpActivity.class);
            intent.putExtra("url", mHelpUrl);
            startActivity(intent);
            menuDialog.dismiss();
        }
    }

    /**
     * Called by UpdateCountDownTimer one second after each page info is drawn.
     */
    private void onTimerFinish() {
        ((TextView) findViewById(R.id.update_barcode_text)).setText(R.string.barcode__update_per_minute);
    }

    /**
     * Confirming sends the pause request, whose success finishes the screen and whose failure
     * shows the error. The cancel button does nothing beyond closing.
     */
    @MTPaySuppressFBWarnings
    private void popPauseDialog() {
        Dialog dialog = new PayDialog.Builder(this)
                .setMessage(getString(R.string.barcode__barcode_menu_pause_confirm))
                .setPositiveButton(getString(R.string.barcode__barcode_menu_pause), dlg -> onPauseConfirm(dlg))
                .setNegativeButton(getString(R.string.cashier__cancel), dlg -> {
                })
                .build();
        dialog.show();
    }

    void onPauseConfirm(Dialog dialog) {
        sendPauseRequest();
    }

    /**
     * Sends the provider fingerprint under REQ_TAG_PAUSE_BARCODE. Because onRequestStart does not
     * exempt that tag, progress is shown.
     */
    private void sendPauseRequest() {
        PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_PAUSE_BARCODE)
                .closePayCodeNoPass(MTPayConfig.getProvider().getFingerprint());
    }

    /**
     * setBrightness(-1) stores -1/255, about -0.0039. A negative screenBrightness hands the window
     * back to the user's preferred brightness.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Screenshot blocking stays on in the background so the recents snapshot hides the code;
        // onResume sets it again.
        setBrightness(this, -1);
    }

    /**
     * Loops are suspended only while waiting for a scan. Once canRetry is false the handler
     * already ignores the loop messages, so they are left alone.
     */
    @Override
    public void onStop() {
        if (canRetry) {
            clearHandler();
            suspendSendingRequest = true;
        }
        super.onStop();
    }

    /**
     * Restarts both loops only after a suspension while canRetry still holds, and only when
     * getPayMethodStatus finds a usable non-card method or the list is empty. The local payStatus
     * shadows the persisted field, which is not touched here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (suspendSendingRequest && canRetry) {
            int payStatus = getPayMethodStatus(mPayInfoList);
            if (payStatus != HAS_AVALABLE) {
                return;
            }
            mHandler.sendEmptyMessage(MSG_BAR_CODE_INFO);
            sendGetOrderInfoMessage(0);
        }
    }

    /**
     * The base class's dialog callbacks all end the screen with STATUS_FINISH through
     * handlePayResultAndFinish.
     */
    @Override
    public void onClickCancel() {
        super.onClickCancel();
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onClickCloseDialog() {
        handlePayResultAndFinish(STATUS_FINISH);
    }

    @Override
    public void onClickKnown() {
        handlePayResultAndFinish(STATUS_FINISH);
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the looper of
     * the thread that created it.
     */
    static class BarcodeHandler extends Handler {

        // 使用弱引用避免 Activity 泄漏
        public WeakReference<BarCodeActivity> activityRef;

        public BarcodeHandler(BarCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @MTPaySuppressFBWarnings
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BarCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Order step: arg1 is the step that just elapsed. If a next step exists, it replaces
            // all pending order messages with that step and queries now. Otherwise polling has
            // timed out.
            if (msg.what == MSG_ORDER_INFO) {
                if (activity.mQuerySteps == null) {
                    return;
                }

                // 停止轮询
                if (!activity.canRetry) {
                    return;
                }

                int segment = msg.arg1;
                int pos = segment + 1;

                if (activity.mQuerySteps.size() > pos && activity.mQuerySteps.get(pos) != null) {
                    this.removeMessages(MSG_ORDER_INFO);
                    activity.sendGetOrderInfoMessage(pos);
                    activity.getOrderInfo();
                } else {
                    // Both loops stop here. The dialog's button restarts them through
                    // sendQueryAndCodeChange, and canRetry is still true at this point.
                    activity.clearHandler();
                    Dialog dialog = new PayDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.barcode__querypay_timeout))
                            .setNegativeButton(activity.getString(R.string.barcode__btn_update),
                                    dlg -> doUpdateBarcode(activity, dlg))
                            .build();
                    dialog.show();
                }
            } else if (msg.what == MSG_BAR_CODE_INFO) {
                if (!activity.canRetry) {
                    return;
                }
                this.removeMessages(MSG_BAR_CODE_INFO);
                this.sendEmptyMessageDelayed(MSG_BAR_CODE_INFO, 1 * MIN);
                activity.getBarCodeInfo();
            } else if (msg.what == MSG_BIND_CARD_TOAST) {
                ToastUtils.showToast(activity, activity.getString(R.string.barcode__bindcard_before_use));
            }
        }

        /**
         * Restarts order polling from step 0 and requests fresh page info at once.
         */
        private static void doUpdateBarcode(BarCodeActivity activity, Dialog dialog) {
            activity.sendQueryAndCodeChange();
        }
    }

    /**
     * Holds the activity weakly so the pending timer does not keep a destroyed activity alive; it
     * does nothing if the activity is gone.
     */
    public static class UpdateCountDownTimer extends CountDownTimer {

        public WeakReference<BarCodeActivity> activityRef;

        public UpdateCountDownTimer(BarCodeActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            BarCodeActivity activity = activityRef.get();
            if (activity != null) {
                activity.onTimerFinish();
            }
        }
    }

    /**
     * Keep-screen-on is cleared while the bind flow is in front, and the next drawn page info adds
     * it again. bindCard marks that the REQUEST_PAY_BY_MEITUAN result belongs to a bind.
     */
    private void startMeiTuanPayer(String url) {
        if (!TextUtils.isEmpty(url)) {
            MeituanPayAPI.startForResult(this, url, REQUEST_PAY_BY_MEITUAN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            bindCard = true;
        }
    }

    /**
     * A null or empty list counts as usable. Any enabled entry other than "cardpay" returns
     * HAS_AVALABLE at once, and null entries are skipped. Otherwise the last "cardpay" entry
     * decides: [cardpay enabled, X disabled] gives ONLY_BINDCARD_AVALABLE, and [X disabled] with
     * no cardpay gives NO_AVALABLE.
     */
    private int getPayMethodStatus(List<PayInfo> payTypesList) {
        if (CollectionUtils.isEmpty(payTypesList)) {
            return HAS_AVALABLE;
        }

        PayInfo bindCard = null;
        for (PayInfo payInfo : payTypesList) {
            if (payInfo == null) {
                continue;
            }
            if (!TextUtils.equals(payInfo.getPayType(), "cardpay")) {
                if (payInfo.isEnable()) {
                    return HAS_AVALABLE;
                }
            } else {
                bindCard = payInfo;
            }
        }
        if (bindCard == null) {
            return NO_AVALABLE;
        }
        return bindCard.isEnable() ? ONLY_BINDCARD_AVALABLE : NO_AVALABLE;
    }

    /**
     * With nothing usable, a dialog finishes the screen. With only binding available, the chooser
     * is forced open. With a usable method, an open chooser is rebuilt so it shows the new list.
     */
    private void checkPayMethodStatus(List<PayInfo> payInfoList) {
        switch (getPayMethodStatus(payInfoList)) {
            case NO_AVALABLE:
                Dialog dialog = new PayDialog.Builder(BarCodeActivity.this)
                        .setMessage(getString(R.string.barcode__no_avalable_paytype))
                        .setNegativeButton(getString(R.string.paycommon__I_have_known),
                                dlg -> onNoAvailablePayTypeKnown(dlg))
                        .build();
                dialog.show();
                break;
            case ONLY_BINDCARD_AVALABLE:
                if (choosePayTypeDialog != null && choosePayTypeDialog.isShowing()) {
                    choosePayTypeDialog.dismiss();
                }
                choosePayType();
                break;
            case HAS_AVALABLE:
                if (choosePayTypeDialog == null || !choosePayTypeDialog.isShowing()) {
                    return;
                }
                choosePayTypeDialog.dismiss();
                choosePayType();
                break;
        }
    }

    void onNoAvailablePayTypeKnown(Dialog dialog) {
        finish();
    }

    /**
     * Takes a 0–255 value and stores it as a 0–1 window brightness: 255 gives 1.0 (full) and 128
     * gives about 0.5. Negative inputs stay negative, which restores the default.
     */
    public void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * FLAG_SECURE is added on every resume, which keeps the window's content out of screenshots
     * and non-secure displays.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * A negative resource ID means the provider configured no override, and the layout default is
     * kept. With both background colors set, a top-left to bottom-right gradient is drawn; with
     * only the start color, a solid color; with only the end color, nothing changes. A color that
     * cannot be found is logged, and the default is kept.
     */
    private void setCustomUI() {
        int barcodeBgStartId = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_BG_GRADIENT_START);
        int barcodeBgEndId = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_BG_GRADIENT_END);
        int barcodeTitleColor = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_TITLE_COLOR);
        int barcodeAlterColor = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_ALTER_COLOR);
        int barcodeBackIcon = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_RETURN_ICON);
        int barcodeConfigIcon = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_CONFIG_ICON);
        int barcodeRefreshIcon = ViewUtils.getResourceId(MTPayProvider.ResourceId.BARCODE_REFRESH_ICON);

        int startColor;
        int endColor;
        if (barcodeBgStartId >= 0) {
            if (barcodeBgEndId >= 0) {
                try {
                    startColor = ContextCompat.getColor(this, barcodeBgStartId);
                    endColor = ContextCompat.getColor(this, barcodeBgEndId);
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { startColor, endColor });
                    findViewById(R.id.mtpaysdk__barcode_background)
                            .setBackgroundDrawable(gd);
                } catch (Resources.NotFoundException e) {
                    AnalyseUtils.logException(e, "BarCodeActivity_setCustomUI", null);
                }
            } else {

                try {
                    startColor = ContextCompat.getColor(this, barcodeBgStartId);
                    findViewById(R.id.mtpaysdk__barcode_background)
                            .setBackgroundColor(startColor);
                } catch (Resources.NotFoundException e) {
                    AnalyseUtils.logException(e, "BarCodeActivity_setCustomUI", null);
                }

            }
        }

        if (barcodeTitleColor >= 0) {
            try {
                int color = ContextCompat.getColor(this, barcodeTitleColor);
                ((TextView) findViewById(R.id.top_title)).setTextColor(color);
                ((TextView) findViewById(R.id.update_barcode_text)).setTextColor(color);
                ((TextView) findViewById(R.id.bottom_title)).setTextColor(color);
            } catch (Resources.NotFoundException e) {
                AnalyseUtils.logException(e, "BarCodeActivity_setCustomUI", null);
            }
        }

        if (barcodeAlterColor >= 0) {
            try {
                int alterColor = ContextCompat.getColor(this, barcodeAlterColor);
                ((TextView) findViewById(R.id.type_change)).setTextColor(alterColor);
            } catch (Resources.NotFoundException e) {
                AnalyseUtils.logException(e, "BarCodeActivity_setCustomUI", null);
            }
        }

        if (barcodeBackIcon >= 0) {
            Drawable icon = parseDrawableResource(barcodeBackIcon);
            if (icon != null) {
                ((ImageView) findViewById(R.id.barcode_back)).setImageDrawable(icon);
            }
        }

        if (barcodeConfigIcon >= 0) {
            Drawable icon = parseDrawableResource(barcodeConfigIcon);
            if (icon != null) {
                ((ImageView) findViewById(R.id.barcode_overview)).setImageDrawable(icon);
            }
        }

        if (barcodeRefreshIcon >= 0) {
            Drawable icon = parseDrawableResource(barcodeRefreshIcon);
            if (icon != null) {
                ((ImageView) findViewById(R.id.update_refresh_icon)).setImageDrawable(icon);
            }
        }
    }

    /**
     * Returns null when the drawable cannot be found, after logging it; callers keep the layout's
     * icon in that case.
     */
    private Drawable parseDrawableResource(int drawableResId) {
        Drawable background = null;
        try {
            background = ContextCompat.getDrawable(this, drawableResId);
        } catch (Resources.NotFoundException e) {
            AnalyseUtils.logException(e, "BarCodeActivity_parseDrawableResource", null);
        }
        return background;
    }
}
