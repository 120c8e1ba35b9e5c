/*
 * Shows the cashier page for one order and sends the payment the user picks to the pay server.
 * setCashierInfo stores the order, and bindCashier fills the view from it, either at once or in
 * onViewCreated once the view exists; bindCashier sets the time limit, the notice and the rows,
 * and chooses the current way before refresh draws the check marks and the amount. Row checks,
 * period and bank clicks, and the warning dialog all funnel into choosePayment or switchPayment,
 * which change currentPayment and redraw. The confirm button and a card picked in the bank list
 * both end in payOrder, and the request results go on to the host activity, which must also give
 * the timer callbacks.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.view.revision.RemainingCountDownTimer;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.ChangePayTypeWarn;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.ReduceInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.Strings;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.widgets.CheckView;

import java.util.HashMap;
import java.util.List;

/**
 * The cashier page: the order's name and money, the time left to pay it, the notice on top and
 * one row for each way to pay, of which one is chosen. Paying sends the chosen way to the pay
 * server: a wallet (Meituan) payment asks for its wallet pay page, any other pays directly; the
 * host activity takes the answers.
 */
public class MTCashierRevisionFragment extends PayBaseFragment implements IRequestCallback,
        SelectBankDialog.SelectedBankOnCancelListener {
    /**
     * Request tags that let the host activity tell the two pay requests apart in its callbacks.
     */
    private static final int REQ_PAY_ORDER = MTCashierActivity.REQ_TAG_PAY_ORDER;
    private static final int REQ_GO_HELLO_PAY = MTCashierActivity.REQ_TAG_GO_HELLO_PAY;

    /**
     * These four fields carry the persist annotation; currentPayment does not, and bindCashier
     * chooses it again from cashier.
     */
    @MTPayNeedToPersist
    private String tradeNo;
    @MTPayNeedToPersist
    private String payToken;
    @MTPayNeedToPersist
    private Cashier cashier;
    @MTPayNeedToPersist
    private boolean changePayTypeWarned;
    /**
     * The chosen row, compared by identity with the entries of cashier's list; null when no usable
     * way exists.
     */
    private CashierPayment currentPayment;
    private TimerCallbacks timerCallbacks;
    private ProgressButton confirmButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must give TimerCallbacks, because the countdown reports its end through them.
        if (!(activity instanceof TimerCallbacks)) {
            throw new IllegalStateException("activity must implement TimerCallbacks");
        }
        timerCallbacks = (TimerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        // Cleared so that a countdown ending after detach reaches no activity; onCountDownFinished
        // checks for null.
        timerCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__fragment_revision, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until the dispatcher's page is bound.
        view.setVisibility(View.INVISIBLE);
        confirmButton = (ProgressButton) view.findViewById(R.id.btn_cashier_pay_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick());
        // A cashier set before the view existed, or kept in the fragment's state, is shown now.
        if (cashier != null) {
            bindCashier();
        }
    }

    /** The page of the order; it is shown now if the view exists, else once it does. */
    public void setCashierInfo(String tradeNo, String payToken, Cashier cashier) {
        this.tradeNo = tradeNo;
        this.payToken = payToken;
        this.cashier = cashier;
        // Cleared so that bindCashier chooses the default way of the new cashier.
        currentPayment = null;
        if (getView() != null && cashier != null) {
            bindCashier();
        }
    }

    private void bindCashier() {
        // Needs the view and cashier to be non-null; both callers check this first.
        View view = getView();
        ((TextView) view.findViewById(R.id.business_info_name)).setText(cashier.getOrderName());
        ((TextView) view.findViewById(R.id.business_info_money)).setText(Strings.formatPrice(cashier.getTotalFee()));
        initRemainingTime(view);
        initNotice(view);
        // Must come before initPaymentList and refresh, since refresh checks the rows by comparing
        // them with currentPayment.
        currentPayment = findDefaultPayment();
        initPaymentList(view);
        refresh();
        view.setVisibility(View.VISIBLE);
        // The page counts as shown once it has been laid out.
        view.post(MTCashierRevisionFragment$$Lambda$1.createRunnable(this));
    }

    public static void runDelayedTask(MTCashierRevisionFragment fragment) {
        MetricsHelper.endTask(MTCashierActivity.METRICS_TASK_TTI_CASHIER_VIEW);
    }

    private void initRemainingTime(View view) {
        RemainingCountDownTimer timerView = (RemainingCountDownTimer) view.findViewById(R.id.cashier_remaining_time_value);
        // Both times are in seconds; no positive expire time means no deadline.
        if (cashier.getExpireTime() <= 0) {
            view.findViewById(R.id.layout_cashier_remaining_time).setVisibility(View.GONE);
            return;
        }
        // For example an expire time of 1000 and a current time of 940 leave 60 seconds, which the
        // timer gets as 60000 ms.
        long remainSeconds = cashier.getExpireTime() - cashier.getCurrentTime();
        if (remainSeconds > 0) {
            timerView.start(remainSeconds * 1000, MTCashierRevisionFragment$$Lambda$3.createTimerCallback(this));
        } else {
            // An order that has already expired tells the host at once, with no countdown.
            onCountDownFinished(this);
        }
    }

    public static void onCountDownFinished(MTCashierRevisionFragment fragment) {
        if (fragment.timerCallbacks != null) {
            fragment.timerCallbacks.onTimerFinish();
        }
    }

    private void initNotice(View view) {
        HeadNotice notice = cashier.getHeadNotice();
        TextView noticeView = (TextView) view.findViewById(R.id.notice_layout);
        // No notice, or a notice with no text, hides the notice view.
        if (notice == null || TextUtils.isEmpty(notice.getContent())) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        // The same event map is logged for the view here and passed on for the click.
        HashMap<String, Object> msg = new AnalyseUtils.MapBuilder().add("scene", "cashier_head_notice").add("link", notice.getUrl()).build();
        AnalyseUtils.logMge("b_aZuNd", "show_notice", msg, AnalyseUtils.EventType.VIEW, -1);
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setText(notice.getContent());
        noticeView.setOnClickListener(MTCashierRevisionFragment$$Lambda$2.createClickListener(this, msg, notice));
    }

    public static void onHeadNoticeClick(MTCashierRevisionFragment fragment, HashMap map, HeadNotice notice, View view) {
        AnalyseUtils.logMge("b_hxOEn", "click_notice", map, AnalyseUtils.EventType.CLICK, -1);
        // A notice without a link only logs the click.
        if (!TextUtils.isEmpty(notice.getUrl())) {
            UriUtils.openUri(fragment.getActivity(), notice.getUrl());
        }
    }

    /** The way that the server marked as chosen, else the first usable one; null when none is. */
    private CashierPayment findDefaultPayment() {
        // Two passes: first the server's chosen way if it is usable, then the first usable one.
        // With [A chosen but abnormal, B usable], B is returned.
        List<CashierPayment> payments = cashier.getCashierPaymentList();
        if (CollectionUtils.isEmpty(payments)) {
            return null;
        }
        for (CashierPayment payment : payments) {
            if (payment != null && payment.isSelected() && !payment.isCashierPaymentAbnormal()) {
                return payment;
            }
        }
        for (CashierPayment payment : payments) {
            if (payment != null && !payment.isCashierPaymentAbnormal()) {
                return payment;
            }
        }
        return null;
    }

    private void initPaymentList(View view) {
        LinearLayout list = (LinearLayout) view.findViewById(R.id.layout_cashier_pay_type);
        // Cleared first, so binding again does not add a second set of rows.
        list.removeAllViews();
        List<CashierPayment> payments = cashier.getCashierPaymentList();
        if (CollectionUtils.isEmpty(payments)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (CashierPayment payment : payments) {
            if (payment == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.cashier__revision_payment_item, list, false);
            // The tag ties a row to its way; refresh reads it back to know which row to check.
            row.setTag(R.id.cashier_home_payment_key, payment);
            ((TextView) row.findViewById(R.id.payment_name)).setText(payment.getName());
            ((TextView) row.findViewById(R.id.payment_desc)).setText(payment.isCashierPaymentAbnormal()
                    ? payment.getStatusInfo() : payment.getExceedDesc());
            CheckView check = (CheckView) row.findViewById(R.id.payment_check);
            // An unusable way cannot be checked.
            check.setEnabled(!payment.isCashierPaymentAbnormal());
            check.setOnCheckedStatusChangeListener(MTCashierRevisionFragment$$Lambda$8.createCheckListener(this, payment));
            View bankContainer = row.findViewById(R.id.payment_bank_container);
            // The wallet row always shows its bank area; another row shows it only when it has a
            // card list page.
            if (payment.isMTPayment()) {
                bankContainer.setVisibility(View.VISIBLE);
                bankContainer.setOnClickListener(v -> MTCashierRevisionFragment$$Lambda$6.createBankContainerListener(this, payment).onBankContainerClick());
            } else if (payment.getMtPaymentListPage() != null) {
                bankContainer.setVisibility(View.VISIBLE);
                bankContainer.setOnClickListener(v -> MTCashierRevisionFragment$$Lambda$9.createBankContainerListener(this, payment).onBankContainerClick());
            } else {
                bankContainer.setVisibility(View.GONE);
            }
            View period = row.findViewById(R.id.payment_period);
            if (payment.isInstallmentPay()) {
                period.setVisibility(View.VISIBLE);
                period.setOnClickListener(v -> MTCashierRevisionFragment$$Lambda$7.createPeriodItemListener(this, payment).onPeriodItemClick());
            } else {
                period.setVisibility(View.GONE);
            }
            list.addView(row);
        }
    }

    /** Checks the row of the chosen way only, names its bank, and shows the money to pay. */
    private void refresh() {
        View view = getView();
        if (view == null || cashier == null) {
            return;
        }
        LinearLayout list = (LinearLayout) view.findViewById(R.id.layout_cashier_pay_type);
        // Each row was tagged in initPaymentList, so the tag is never null here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CashierPayment payment = (CashierPayment) row.getTag(R.id.cashier_home_payment_key);
            CheckView check = (CheckView) row.findViewById(R.id.payment_check);
            // Set while no listener runs, so redrawing does not count as the user's choice.
            check.setTag(Boolean.TRUE);
            // Identity test: exactly the row of currentPayment is checked, or none when it is
            // null.
            check.setChecked(payment == currentPayment);
            check.setTag(null);
            Payment selected = payment.getSelectedPayment();
            ((TextView) row.findViewById(R.id.payment_bank_name)).setText(selected != null ? selected.getName() : null);
        }
        // The amount follows currentPayment, so the button text changes whenever the choice
        // changes.
        String money = getString(R.string.cashier__text_money, Strings.formatPrice(getPayMoney()));
        confirmButton.setText(getString(R.string.cashier__pay_confirm) + " " + money);
        // Without a usable way, the confirm button cannot be pressed.
        confirmButton.setEnabled(currentPayment != null);
    }

    /** The total less the chosen way's discount, and never below 0.01. */
    private float getPayMoney() {
        float fee = cashier.getTotalFee();
        float reduce = 0;
        if (currentPayment != null) {
            // A wallet way takes the discount of its picked card or balance; any other way, or a
            // wallet without a pick, takes the row's own discount.
            Payment selected = currentPayment.isMTPayment() ? currentPayment.getSelectedPayment() : null;
            if (selected != null) {
                reduce = selected.getReduceMoneyWithoutBalance();
            } else if (currentPayment.getCashierPaymentReduce() != null) {
                reduce = currentPayment.getCashierPaymentReduce().getReduceMoneyWithoutBalance();
            }
        }
        float payMoney = fee - reduce;
        // For example a fee of 20 with a reduction of 5 gives 15, while a fee of 3 with a
        // reduction of 5 gives 0.01.
        return payMoney <= 0 ? 0.01f : payMoney;
    }

    public static void onPaymentCheckedChanged(MTCashierRevisionFragment fragment, CashierPayment payment, CompoundButton button, boolean isChecked) {
        // A tag means refresh is setting the check itself, so no choice is made.
        if (button.getTag() != null) {
            return;
        }
        if (isChecked) {
            fragment.choosePayment(payment);
        } else {
            // A row is unchecked only by choosing another one.
            fragment.refresh();
        }
    }

    public static void onPeriodItemClick(MTCashierRevisionFragment fragment, CashierPayment payment) {
        // Tapping a row's period also chooses that row.
        fragment.choosePayment(payment);
    }

    /** The wallet row's bank: it is chosen, and the list of its cards and balance opens. */
    public static void onBankContainerClick(MTCashierRevisionFragment fragment, CashierPayment payment) {
        // An unusable wallet row ignores the tap.
        if (payment.isCashierPaymentAbnormal()) {
            return;
        }
        fragment.selectAndShowBanks(payment);
    }

    /** Another row that holds a card list (a stored-value card with cards): the same, once chosen. */
    public static void onOtherBankContainerClick(MTCashierRevisionFragment fragment, CashierPayment payment) {
        // Any other row must already be the chosen one before its card list opens.
        if (payment.isCashierPaymentAbnormal() || fragment.currentPayment != payment) {
            return;
        }
        fragment.selectAndShowBanks(payment);
    }

    private void selectAndShowBanks(CashierPayment payment) {
        MtPaymentListPage page = payment.getMtPaymentListPage();
        // Without a card list, or when every entry in it is invalid, nothing changes, not even the
        // choice.
        if (page == null || page.areAllPaymentsInvalid()) {
            return;
        }
        currentPayment = payment;
        refresh();
        SelectBankDialogFragment dialog = SelectBankDialogFragment.newInstance(page, page.getSelectedBindBankOrBalance(), SelectBankDialog.TitleType.CLOSE);
        // The target lets the dialog reach this fragment, which implements the bank dialog's
        // listener.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Leaving a wallet way whose discount applies warns once (unless the new way is on the
     * server's list of ways that keep it): the right button keeps the discount, the left one
     * takes the new way.
     */
    private void choosePayment(CashierPayment payment) {
        // Choosing the current way again, or an unusable one, only redraws, which puts back the
        // checks as they were.
        if (payment == currentPayment || payment.isCashierPaymentAbnormal()) {
            refresh();
            return;
        }
        ChangePayTypeWarn warn = changePayTypeWarn(payment);
        if (warn != null) {
            // Set before the dialog shows, so the warning appears at most once while this state
            // lasts.
            changePayTypeWarned = true;
            new PayDialog.Builder(getActivity())
                    .setTitle(warn.getTitle())
                    .setMessage(warn.getContent())
                    .setRightButton(warn.getRightButton(), MTCashierRevisionFragment$$Lambda$4.createDialogButton(this, warn))
                    .setLeftButton(warn.getLeftButton(), MTCashierRevisionFragment$$Lambda$5.createWarnDialogButton(this, warn, payment))
                    .setCancelable(false)
                    .build()
                    .show();
            return;
        }
        switchPayment(payment);
    }

    private ChangePayTypeWarn changePayTypeWarn(CashierPayment payment) {
        // A warning needs a current wallet way whose discount can be used, and no warning given
        // before.
        if (changePayTypeWarned || currentPayment == null || !currentPayment.isMTPayment() || !currentPayment.canUsingDiscount()) {
            return null;
        }
        MtPaymentListPage page = currentPayment.getMtPaymentListPage();
        if (page == null || page.getChangePayTypeWarn() == null) {
            return null;
        }
        List<String> blacklist = page.getPaytypeBlacklist();
        // The warning shows unless the new way's pay type is on the page's blacklist; with a
        // blacklist of ["x"], a move to "x" gives no warning.
        return CollectionUtils.isEmpty(blacklist) || !blacklist.contains(payment.getPayType()) ? page.getChangePayTypeWarn() : null;
    }

    public static void onWarnDialogButtonClick(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn, Dialog dialog) {
        AnalyseUtils.logMge("b_najj7c3h", "keep_discount", null, AnalyseUtils.EventType.CLICK, -1);
        // Keeping the discount leaves currentPayment as it was; refresh checks its row again.
        fragment.refresh();
    }

    public static void onWarnDialogPaymentButtonClick(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn, CashierPayment payment, Dialog dialog) {
        AnalyseUtils.logMge("b_h1mha24j", "give_up_discount", null, AnalyseUtils.EventType.CLICK, -1);
        // Giving up the discount takes the new way.
        fragment.switchPayment(payment);
    }

    private void switchPayment(CashierPayment payment) {
        currentPayment = payment;
        refresh();
    }

    private void onConfirmClick() {
        MTCashierActivity activity = (MTCashierActivity) getActivity();
        // When no request can be sent now, the activity's suspended-payment handling runs instead
        // of paying.
        if (!activity.canSendRequest()) {
            activity.processSuspendPaying(activity);
        } else if (currentPayment == null) {
            ToastUtils.showToast(activity, R.string.cashier__choose_pay_type);
        } else {
            // Pays with the card or balance already picked inside the chosen way, if there is one.
            payOrder(genPayParams(currentPayment.getSelectedPayment()), false);
        }
    }

    private void payOrder(PayParams payParams, boolean fromBankList) {
        ((MTCashierActivity) getActivity()).setPayParams(payParams.clone());
        // The bank list, wallet ways and combined stored-value cards go to the wallet pay page;
        // every other way pays directly with the password field of the parameters.
        if (fromBankList || currentPayment.isMTPayment() || currentPayment.isCombineValueCardPay()) {
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_GO_HELLO_PAY)
                    .goHelloPay(MTCashierActivity.GO_HELLO_PAY_DEFAULT_PATH,
                            CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(getActivity())),
                            MTPayConfig.getInstance().getExtraParam());
        } else {
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_PAY_ORDER)
                    .startDirectPay(CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(getActivity())),
                            payParams.payPassword, MTPayConfig.getInstance().getExtraParam());
        }
    }

    /** The chosen way, with the card or balance picked inside it (when there is one). */
    private PayParams genPayParams(Payment inner) {
        PayParams payParams = new PayParams();
        payParams.tradeNo = tradeNo;
        payParams.payToken = payToken;
        payParams.payMoney = getPayMoney();
        // The cashier type is "wallet" or "common", by whether the chosen way is a wallet way.
        payParams.cashierType = currentPayment.isWalletPay() ? "wallet" : "common";
        // The inner card or balance is used only for wallet and combined stored-value ways;
        // otherwise the row's own pay type and discount are sent.
        if (inner != null && (currentPayment.isMTPayment() || currentPayment.isCombineValueCardPay())) {
            payParams.payType = inner.getPayType();
            payParams.payTypeId = inner.getPayTypeId();
            payParams.bankType = inner.getBankType();
            payParams.bankCard = inner.getCardInfo() != null ? inner.getCardInfo().getBankCard() : null;
            if (inner.getPaymentDiscount() != null && inner.getPaymentDiscount().getNoBalanceReduceInfo() != null) {
                payParams.campaignId = inner.getPaymentDiscount().getNoBalanceReduceInfo().getCampaignId();
                payParams.couponCode = inner.getPaymentDiscount().getNoBalanceReduceInfo().getCashTicketId();
            }
            if (currentPayment.isCombineValueCardPay()) {
                // Outer and inner pay types joined with "|", such as "card|bank" for outer "card"
                // and inner "bank".
                payParams.combineType = currentPayment.getPayType() + "|" + inner.getPayType();
            }
            MtPaymentListPage page = currentPayment.getMtPaymentListPage();
            // No card list page means no password-free payment.
            payParams.canUseNoPwdPay = page != null && page.getCanUseNoPwdPay();
        } else {
            payParams.payType = currentPayment.getPayType();
            if (currentPayment.getCashierPaymentReduce() != null) {
                ReduceInfo reduceInfo = currentPayment.getCashierPaymentReduce().getNoBalanceReduceInfo();
                if (reduceInfo != null) {
                    payParams.campaignId = reduceInfo.getCampaignId();
                    payParams.couponCode = reduceInfo.getCashTicketId();
                }
            }
        }
        return payParams;
    }

    /** A card or the balance picked in the wallet's list pays at once; a changed discount is said. */
    @Override
    public void onSelected(Payment payment) {
        // Ignores picks when no way is chosen, or when the pick is missing or unusable.
        if (currentPayment == null || payment == null || payment.isPaymentAbnormal()) {
            return;
        }
        Payment before = currentPayment.getSelectedPayment();
        float beforeReduce = before != null ? before.getReduceMoneyWithoutBalance() : 0;
        // payMoney here still comes from the way's earlier pick, through getPayMoney.
        PayParams payParams = genPayParams(payment);
        // 1 when the discount moves by more than 0.0001: a pick that takes it from 2.00 to 1.50
        // sets 1.
        payParams.moneyChanged = Math.abs(beforeReduce - payment.getReduceMoneyWithoutBalance()) > 0.0001 ? 1 : 0;
        payParams.fromSelectBankCard = 1;
        // true sends this to the wallet pay page whatever the chosen way is.
        payOrder(payParams, true);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onRequestStart(int tag) {
        // The button shows progress while any request runs.
        confirmButton.startProgress();
    }

    @Override
    public void onRequestSucc(int tag, Object data) {
        // Results go to the host only when it implements IRequestCallback; otherwise they are
        // dropped.
        if (getActivity() instanceof IRequestCallback) {
            ((IRequestCallback) getActivity()).onRequestSucc(tag, data);
        }
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        if (getActivity() instanceof IRequestCallback) {
            ((IRequestCallback) getActivity()).onRequestException(tag, e);
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        // Stopped only if it is running, since onRequestFinal follows success and failure alike.
        if (confirmButton.isProgressing()) {
            confirmButton.stopProgress();
        }
    }
}
