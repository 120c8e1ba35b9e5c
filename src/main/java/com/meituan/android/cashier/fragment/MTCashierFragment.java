/*
 * Drives a checkout page: once a trade number, pay token and Cashier model are bound, it splits
 * the payment options into visible and folded lists, builds a row view for each, runs an expiry
 * countdown, and shows the notice, banner and order summary. currentPayment is the shared
 * selection that row views, the amount text, the confirm button state and request building all
 * read. Row clicks and bank-change taps set it and then rerun updatePayMoneyText,
 * refreshPaymentViews and updateConfirmEnabled. Confirming builds a PayParams and sends one of two
 * requests through PayRetrofit with this fragment as callback, and the fragment forwards the
 * outcome to the host activity. The host must implement the package-level TimerCallbacks type, and
 * it is cast to MTCashierActivity in several places.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.OrderInfoBlockUtils;
import com.meituan.android.cashier.base.view.MTPaymentView;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.payer.UPPayHandle;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.pay.base.CashTypefaceSpan;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.pay.model.bean.ChangePayTypeWarn;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.ReduceInfo;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.Strings;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paybase.widgets.notice.NoticeView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTCashierFragment extends PayBaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, SelectBankDialog.SelectedBankOnCancelListener, IRequestCallback {

    /**
     * Bundle key for the position of currentPayment counted across visiblePayments followed by
     * foldedPayments.
     */
    private static final String CASHIER_INDEX = "index";

    /**
     * Host activity, taken in onAttach and cleared in onDetach; told when the countdown ends or
     * when the expiry time has already passed at bind time.
     */
    private com.meituan.android.cashier.fragment.TimerCallbacks timerCallbacks;

    /**
     * Set by bindCashier; if the view is recreated while this, tradeNo and payToken are held,
     * loadCashierIfReady binds them again.
     */
    @MTPayNeedToPersist
    private Cashier cashier;//收银台信息
    /**
     * Null means no countdown is running; initRemainingTime only starts one when this is null, and
     * onDetach and finishRemainingTime cancel it and set it back to null.
     */
    private CountDownTimer countDownTimer;//支付剩余时间组件

    /**
     * Copied into every PayParams that genPayParams builds, together with payToken.
     */
    @MTPayNeedToPersist
    private String tradeNo;
    @MTPayNeedToPersist
    private String payToken;
    private BannerView<BannerItem> bannerView;
    /**
     * Looked up in bindCashier; until then setConfirmText leaves the button text alone.
     */
    private ProgressButton confirmButton;
    /**
     * Last entry with isMTPayment seen by splitPaymentLists; splitPaymentLists does not reset it,
     * so an earlier value stays when a later list has no such entry. Its isWalletPay picks the
     * cashierType that fillPayParams writes.
     */
    private CashierPayment mtCashierPayment;
    /**
     * Last params built by genPayParams; payOrder hands a clone of it to the activity before
     * sending.
     */
    private PayParams payParams;
    /**
     * Pay type of the last submitted request, reported as "default" in the success and failure
     * events.
     */
    private String payType;
    /**
     * Number of times showBankSelectDialog ran since attach; sent by reportSelectBankEvent and
     * reset to 0 in onDetach.
     */
    private int changeTabTimes;
    private CashierPayment currentPayment;//当前选中的支付方式
    /**
     * Entries of the cashier list flagged isFolded, kept in list order; rebuilt by
     * splitPaymentLists.
     */
    private List<CashierPayment> foldedPayments = new ArrayList<>();
    /**
     * Entries not flagged isFolded, in list order; these always get rows in initPaymentList.
     */
    private List<CashierPayment> visiblePayments = new ArrayList<>();
    // true while the folded payments are collapsed behind the "more" entry
    @MTPayNeedToPersist
    private boolean foldedVisible = true;
    /**
     * Restored from CASHIER_INDEX in onCreate and recomputed in onSaveInstanceState; -1 means no
     * selection.
     */
    private int selectedIndex = -1;
    /**
     * Only read here, as the IS_BOTTOM value in the "more" click report and in ScrollViewListener.
     */
    private boolean isAtBottom = true;
    @MTPayNeedToPersist
    private boolean changePayTypeWarned = false;

    public MTCashierFragment() {
    }

    public interface TimerCallbacks {
        void onTimerFinish();
    }

    // Holds the fragment weakly so a running countdown does not keep it alive
    public static class RemainingCountDownTimer extends CountDownTimer {

        /**
         * Once the fragment is collected this returns null and onTick and onFinish do nothing.
         */
        public WeakReference<MTCashierFragment> fragmentRef;

        /**
         * Both times are in milliseconds; initRemainingTime passes the remaining seconds times
         * 1000 and a 1000 ms interval, so the display updates once per second.
         */
        public RemainingCountDownTimer(MTCashierFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MTCashierFragment fragment = fragmentRef.get();
            if (fragment != null) {
                MTCashierFragment.updateRemainingTime(fragment, millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            MTCashierFragment fragment = fragmentRef.get();
            if (fragment != null) {
                MTCashierFragment.handleTimerFinish(fragment);
            }
        }
    }

    /**
     * Relays the timer's finish to finishRemainingTime, which updates the view and tells the host.
     */
    public static void handleTimerFinish(MTCashierFragment self) {
        self.finishRemainingTime();
    }

    /**
     * Relays each tick's remaining milliseconds to showRemainingTime.
     */
    public static void updateRemainingTime(MTCashierFragment self, long time) {
        self.showRemainingTime(time);
    }

    /**
     * Only logs the click on the dialog's keep-discount button; currentPayment is not changed, so
     * the discounted selection stays.
     */
    private static void reportUseDiscountClick(Dialog dialog) {
        AnalyseUtils.a("b_najj7c3h", "点击使用优惠按钮", null, AnalyseUtils.EventType.CLICK, -1);
    }

    public static void onUseDiscountClick(Dialog dialog) {
        reportUseDiscountClick(dialog);
    }

    /**
     * Closes the order-info popup; the view argument is not read.
     */
    private static void dismissPopup(PopupWindow popupWindow, View popupView) {
        popupWindow.dismiss();
    }

    public static void onPopupClick(PopupWindow popupWindow, View popupView) {
        dismissPopup(popupWindow, popupView);
    }

    /**
     * Static relays like this one let the lambdas set up in this class call private instance
     * methods on the given fragment.
     */
    public static void dispatchMoreClick(MTCashierFragment self, View moreView, View clickedView) {
        self.onMoreClick(moreView, clickedView);
    }

    public static void dispatchPaymentSelected(MTCashierFragment self, CashierPayment payment) {
        self.onPaymentSelected(payment);
    }

    public static void dispatchDiscardDiscount(MTCashierFragment self, CashierPayment payment, Dialog alert) {
        self.onDiscardDiscountClick(payment, alert);
    }

    public static void dispatchNoticeClick(MTCashierFragment self, HashMap map, HeadNotice headNotice, View v) {
        self.onNoticeClick(map, headNotice, v);
    }

    /**
     * Returning true marks the touch as handled, so taps on the popup's title and divider do not
     * fall through to the root's click listener that dismisses the popup.
     */
    private static boolean shouldConsumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public static boolean onTouchConsume(View view, MotionEvent motionEvent) {
        return shouldConsumeTouch(view, motionEvent);
    }

    public static void dispatchPaymentClick(MTCashierFragment self, CashierPayment cashierPayment) {
        self.onPaymentClicked(cashierPayment);
    }

    /**
     * On a fresh instance mtCashierPayment is still null here, so BrandUtils.a receives false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandUtils.a(mtCashierPayment != null && mtCashierPayment.isWalletPay());
        // The lists are rebuilt from the cashier field and the saved index is mapped back into
        // them; getPaymentAt gives null for -1 or for an index past the rebuilt lists, and
        // initCurrentPayment then picks a payment when the page is bound.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(CASHIER_INDEX);
            splitPaymentLists();
            currentPayment = getPaymentAt(selectedIndex, visiblePayments, foldedPayments);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Index is found by identity against currentPayment; for example, with visible [A, B],
        // folded [C] and C selected, 2 is saved.
        selectedIndex = indexOfSelected(visiblePayments, foldedPayments);
        outState.putInt(CASHIER_INDEX, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach, because the countdown code calls timerCallbacks.onTimerFinish
        // without a type check.
        if (!(activity instanceof com.meituan.android.cashier.fragment.TimerCallbacks)) {
            throw new IllegalStateException("activity must implement TimerCallbacks");
        } else {
            timerCallbacks = (com.meituan.android.cashier.fragment.TimerCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Stops ticks from reaching a fragment that no longer has a host, since
        // finishRemainingTime calls timerCallbacks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerCallbacks = null;
        // Resets the counter so a later attach reports its bank-dialog opens from zero.
        changeTabTimes = 0;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated empty; bindCashier fills it once data arrives.
        return inflater.inflate(R.layout.cashier__activity_mtcashier, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept invisible until bindCashier has filled every block, so a half-bound page is never
        // shown.
        view.setVisibility(View.INVISIBLE);
        ((MTCashierActivity) getActivity()).getSupportActionBar().show();
        // Covers a view recreated while the data is already held; otherwise the view stays hidden
        // until bindCashier is called.
        loadCashierIfReady();

    }

    /**
     * An existing selection, such as one restored in onCreate, is kept; otherwise the first
     * selected and non-abnormal entry wins, searching visible before folded, then the first
     * non-abnormal entry. It stays null when no entry qualifies, and the confirm click then shows
     * a toast instead of paying.
     */
    private void initCurrentPayment() {
        if (currentPayment == null) {
            // 恢复之前的selected项
            CashierPayment selectedPayment = findSelectedPayment();
            currentPayment = selectedPayment != null ? selectedPayment : findDefaultPayment();
        }
    }

    private void updateConfirmButton() {
        // A negative id falls back to the bundled confirm-button drawable, and a negative colour
        // id leaves the text colour unchanged.
        int id = ViewUtils.a(MTPayProvider.ResourceId.CASHIER__SUBBTN_BG);
        if (id >= 0) {
            confirmButton.setBackgroundResource(id);
        } else {
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cashier__confirm_btn));
        }
        int color = ViewUtils.a(MTPayProvider.ResourceId.CASHIER__SUBBTN_TEXT_COLOR);
        if (color >= 0) {
            confirmButton.setTextColor(getResources().getColor(color));
        }
    }

    private void loadCashierIfReady() {
        // All three values are needed; a missing one means the host has not supplied data yet.
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken) && cashier != null) {
            bindCashier(tradeNo, payToken, cashier);
        }
    }

    /**
     * Stores the data first, so a later view recreation can rebind it, and builds the page only
     * when a view exists. The order matters: confirmButton must be found before updatePayMoneyText
     * sets its text, splitPaymentLists must run before the selection and rows are built, and
     * initCurrentPayment must come before initPaymentList because each row is created with the
     * current selection.
     */
    public void bindCashier(String tradeNo, String payToken, Cashier cashier) {
        UPPayHandle.fetchSEPayInfo(getActivity(), null);// init UPPay
        this.payToken = payToken;
        this.tradeNo = tradeNo;
        this.cashier = cashier;
        if (getView() != null && cashier != null) {
            confirmButton = (ProgressButton) getView().findViewById(R.id.btn_cashier_pay_confirm);
            confirmButton.setOnClickListener(this);
            splitPaymentLists();
            initActionBar();
            initBusinessInfo();
            initRemainingTime(cashier.getExpireTime(), cashier.getCurrentTime());
            initNotice(cashier.getHeadNotice());
            initCurrentPayment();
            initPaymentList();
            initBanner();
            updatePayMoneyText();
            refreshPaymentViews();
            updateConfirmEnabled();
            updateConfirmButton();
            // The layout pass after binding triggers onGlobalLayout, which shows the balance guide
            // when asked for and attaches the scroll listener, then removes itself.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            //装载完数据，显示cashierFragment
            getView().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the amount and either a plain name or a clickable order line that ends with a detail
     * suffix and opens the order-info popup.
     */
    private void initBusinessInfo() {
        if (getView() == null) {
            return;
        }

        AnalyseUtils.a("MTCashierFragment", "initBusinessInfo", "", null);
        TextView businessInfoName = (TextView) getView().findViewById(R.id.business_info_name);
        TextView businessOrderInfo = (TextView) getView().findViewById(R.id.order_info);
        // A null or empty order name becomes "", so the concatenations below never hold "null".
        final String fullText = TextUtils.isEmpty(cashier.getOrderName()) ? "" : cashier.getOrderName();

        TextView businessInfoMoney = (TextView) getView().findViewById(R.id.business_info_money);
        // The custom typeface is applied to both the amount and its symbol only when it loads;
        // otherwise both keep the layout's font.
        Typeface typeface = FontUtils.loadDinTypeface(getContext());
        if (typeface != null) {
            businessInfoMoney.setTypeface(typeface);
            TextView businessInfoMoneySymbol = (TextView) getView().findViewById(R.id.business_money_symbol);
            businessInfoMoneySymbol.setTypeface(typeface);
        }
        businessInfoMoney.setText(Strings.a(cashier.getTotalFee()));

        // With order details present the name is shown inside the clickable order_info line with
        // the suffix, and the plain name view is hidden.
        if (cashier.getOrderInfo() != null) {
            businessOrderInfo.setVisibility(View.VISIBLE);
            businessInfoName.setVisibility(View.GONE);
            final String postFix = getString(R.string.cashier__order_detail_post_fix);
            final String text = fullText + postFix;
            final int postFixLen = postFix.length();
            final int fullTextLen = text.length();

            businessOrderInfo.setText(text);
            final TextView orderInfoView = businessOrderInfo;
            ViewTreeObserver observer = orderInfoView.getViewTreeObserver();
            // Trimming must wait for layout, because the line count and the line-end offsets exist
            // only after the text is measured.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed at once so the trim runs a single time; the setText below would
                    // otherwise cause another layout and another pass.
                    orderInfoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //如果超过一行商家和订单详情字符串整合在第二行显示时必定显示不下，作下省略处理，否则不做处理
                    String resultStr = text;
                    final String dot = getString(R.string.cashier__dot);
                    // When the text runs past the second line, it is cut to leave room for the dot
                    // string and the suffix. Example with total length 40, suffix length 4, dot
                    // length 3 and line two ending at 30: 40-30=10 is at least 4, so the cut is at
                    // 30-1-3-4=22 and the result has 22+3+4=29 characters. If line two ends at 38
                    // instead, 2 is below 4, so the cut uses the total: 40-1-3-4=32.
                    if (orderInfoView.getLineCount() >= 2) {
                        int lineEnd = orderInfoView.getLayout().getLineEnd(1);
                        if (lineEnd < fullTextLen) {
                            if (fullTextLen - lineEnd >= postFixLen) {
                                lineEnd = lineEnd - 1 - dot.length() - postFixLen;
                            } else {
                                lineEnd = fullTextLen - 1 - dot.length() - postFixLen;
                            }
                            resultStr = text.subSequence(0, lineEnd) + dot + postFix;
                        }
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(resultStr);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.paybase__base_green));
                    // Colours the last postFixLen characters, which are always the suffix because
                    // both branches end the string with postFix.
                    builder.setSpan(fcs, resultStr.length() - postFixLen, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderInfoView.setText(builder);
                }
            });
            businessOrderInfo.setOnClickListener(this);
        } else {
            businessInfoName.setVisibility(View.VISIBLE);
            businessOrderInfo.setVisibility(View.GONE);
            businessInfoName.setText(fullText);
        }
    }

    /**
     * Honours a selection flag from the data, but only on an entry that is not abnormal; visible
     * entries are checked before folded ones.
     */
    private CashierPayment findSelectedPayment() {
        if (!CollectionUtils.a(visiblePayments)) {
            for (CashierPayment cashierPayment : visiblePayments) {
                if (cashierPayment != null && cashierPayment.isSelected() && !cashierPayment.isCashierPaymentAbnormal()) {
                    return cashierPayment;
                }
            }
        }
        if (!CollectionUtils.a(foldedPayments)) {
            for (CashierPayment cashierPayment : foldedPayments) {
                if (cashierPayment != null && cashierPayment.isSelected() && !cashierPayment.isCashierPaymentAbnormal()) {
                    return cashierPayment;
                }
            }
        }
        return null;
    }

    /**
     * Fallback when nothing is flagged: the first non-abnormal entry, checking visible entries
     * before folded ones.
     */
    private CashierPayment findDefaultPayment() {
        if (!CollectionUtils.a(visiblePayments)) {
            for (CashierPayment cashierPayment : visiblePayments) {
                if (cashierPayment != null && !cashierPayment.isCashierPaymentAbnormal()) {
                    return cashierPayment;
                }
            }
        }
        if (!CollectionUtils.a(foldedPayments)) {
            for (CashierPayment cashierPayment : foldedPayments) {
                if (cashierPayment != null && !cashierPayment.isCashierPaymentAbnormal()) {
                    return cashierPayment;
                }
            }
        }
        return null;
    }

    /**
     * Clearing first keeps repeated calls, from onCreate and from each bind, from duplicating
     * entries. Relative order from the cashier list is kept inside each list.
     */
    private void splitPaymentLists() {
        visiblePayments.clear();
        foldedPayments.clear();

        if (cashier != null && !CollectionUtils.a(cashier.getCashierPaymentList())) {
            for (final CashierPayment cashierPayment : cashier.getCashierPaymentList()) {
                if (cashierPayment.isMTPayment()) {
                    mtCashierPayment = cashierPayment;
                }

                if (cashierPayment.isFolded()) {
                    foldedPayments.add(cashierPayment);
                } else {
                    visiblePayments.add(cashierPayment);
                }
            }
        }
    }

    /**
     * A null notice leaves the notice area's visibility as the layout set it, while a notice with
     * empty content hides it.
     */
    private void initNotice(HeadNotice headNotice) {
        if (headNotice == null || getView() == null) {
            return;
        }

        NoticeView noticeTipView = (NoticeView) getView().findViewById(R.id.notice_layout);
        if (!TextUtils.isEmpty(headNotice.getContent())) {
            final HeadNotice notice = headNotice;

            // The same map is sent with the view event and later with the click event, so both
            // carry the same scene and content.
            HashMap msg = new AnalyseUtils.MapBuilder().a("scene", "收银台首页小黄条").a("link", notice.getContent()).a();
            AnalyseUtils.a("b_aZuNd", "显示协议", msg, AnalyseUtils.EventType.VIEW, -1);
            noticeTipView.setText(headNotice.getContent());
            showNotice(true);

            noticeTipView.setOnClickListener(v -> dispatchNoticeClick(this, msg, notice, v));

            AnalyseUtils.a("MTCashierFragment", "initErrorTip", "", null);
        } else {
            showNotice(false);
        }
    }

    private void onNoticeClick(HashMap msg, HeadNotice notice, View view) {
        AnalyseUtils.a("b_hxOEn", "点击协议", msg, AnalyseUtils.EventType.CLICK, -1);
        UriUtils.a(getActivity(), notice.getUrl());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the selection, amount and button state each time the page becomes visible;
        // before binding these run against empty lists and a null selection and change nothing
        // visible, since setConfirmText skips a null button.
        refreshPaymentViews();
        updatePayMoneyText();
        updateConfirmEnabled();
        AnalyseUtils.a("b_SsoHH", "POP", null);
    }


    private void initActionBar() {
        ((BaseActivity) getActivity()).getSupportActionBar().setElevation(0);
        ((MTCashierActivity) getActivity()).getSupportActionBar().show();
        ((MTCashierActivity) getActivity()).getSupportActionBar().setTitle(R.string.cashier__payinfo_title);
    }


    /**
     * Sizes the banner to a fifth of the screen width, so a 1080 pixel wide display gives a 216
     * pixel high banner, then hands the list, 4000L and the callbacks to the banner view.
     */
    private void initBanner() {
        if (getView() == null) {
            return;
        }

        bannerView = (BannerView) getView().findViewById(R.id.banner);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        bannerView.getLayoutParams().height = (int) (0.2f * screenWidth);

        BannerView.BannerListener<BannerItem> bannerListener = new BannerView.BannerListener<BannerItem>() {
            @Override
            public void loadImage(ImageView imageView, String imageUrl) {
                // 加载图片的请求
                WebpImageLoader.a(imageUrl, imageView, R.drawable.mpay__bg_banner, R.drawable.mpay__bg_banner);
            }

            @Override
            public void onItemSelected(BannerItem bannerItem, int position) {
                MsgArrEntry arrEntry = new MsgArrEntry();
                arrEntry.a(bannerItem.getImgUrl());
                Map<String, Object> map = arrEntry.a();
                map.put("bannerId", bannerItem.getBannerId());
                AnalyseUtils.a("b_cCzIi", "banner展示", map, AnalyseUtils.EventType.VIEW, position);
            }

            @Override
            public void onItemShown(BannerItem bannerItem, int position) {
                MsgArrEntry arrEntry = new MsgArrEntry();
                arrEntry.a(bannerItem.getImgUrl());
                Map<String, Object> map = arrEntry.a();
                map.put("bannerId", bannerItem.getBannerId());
                AnalyseUtils.a("b_soB5s", "点击banner", map, AnalyseUtils.EventType.CLICK, position);
            }

            @Override
            public void onItemClicked(BannerItem bannerItem, int position) {
                UriUtils.a(getActivity(), bannerItem.getLinkUrl());
            }
        };
        // Item clicks open the item's link through UriUtils; the other callbacks only load images
        // or send reports.
        bannerView.setData(cashier.getBannerList(), 4000L, bannerListener);
    }


    /**
     * Times are in seconds. A non-positive expireTime hides the countdown block. With expireTime
     * 1000 and currentTime 700, a 300000 ms timer ticking every 1000 ms starts. If the time has
     * already run out, the host is told at once and no timer is made.
     */
    private void initRemainingTime(int expireTime, int currentTime) {
        if (expireTime <= 0 && getView() != null) {
            getView().findViewById(R.id.layout_cashier_remaining_time).setVisibility(View.GONE);
            return;
        }
        final String TAG = "MTCashierFragment";
        AnalyseUtils.a(TAG, "initRemainingTimeView", AnalyseUtils.joinFields("expireTime:" + expireTime, "currentTime:" + currentTime), null);

        // Guarding on null keeps a rebind from starting a second countdown next to the running
        // one.
        if (countDownTimer == null) {

            long remainSeconds = expireTime - currentTime;
            if (remainSeconds > 0) {
                countDownTimer = new RemainingCountDownTimer(this, remainSeconds * 1000, 1000);
                countDownTimer.start();
            } else {
                timerCallbacks.onTimerFinish();
            }
        }
    }


    /**
     * Rebuilds every row from scratch, removing old children first so repeated binds do not stack
     * rows.
     */
    private void initPaymentList() {
        if (getView() == null) {
            return;
        }

        AnalyseUtils.b("MTCashierFragment", "initCashierPaymentList", null);

        LinearLayout paymentLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        paymentLayout.removeAllViews();

        if (!CollectionUtils.a(visiblePayments)) {
            for (int i = 0; i < visiblePayments.size(); ++i) {
                CashierPayment cashierPayment = visiblePayments.get(i);
                if (cashierPayment.isMTPayment()) {
                    MTPaymentView mtPaymentView = createMTPaymentView(cashierPayment);
                    paymentLayout.addView(mtPaymentView);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mtPaymentView.getLayoutParams();
                    // The MT row gets a bottom margin from TransferUtils when more than one
                    // visible entry exists or foldedPayments passes the same CollectionUtils
                    // check, that is, when other rows may follow it.
                    if (visiblePayments.size() > 1 || !CollectionUtils.a(foldedPayments)) {
                        params.bottomMargin = TransferUtils.a(getActivity(), 15);
                    }
                    AnalyseUtils.a("b_3p4zs2ds", "view", buildPaymentReport(cashierPayment), AnalyseUtils.EventType.VIEW, -1);
                    mtPaymentView.setLayoutParams(params);
                } else {
                    PaymentView commonPaymentView = createCommonPaymentView(cashierPayment);
                    paymentLayout.addView(commonPaymentView, (LinearLayout.LayoutParams) commonPaymentView.getLayoutParams());
                    View divider = createDivider(paymentLayout);

                    AnalyseUtils.a("b_3p4zs2ds", "view", buildPaymentReport(cashierPayment), AnalyseUtils.EventType.VIEW, -1);
                    // divider
                    if (i < visiblePayments.size() - 1) {
                        paymentLayout.addView(divider);
                    }
                }
            }
        }

        // While the folded entries are still collapsed, a "more" row stands in for them. Once it
        // has been clicked, foldedVisible is false, so a later rebuild appends the folded rows
        // directly.
        if (hasFoldedPayments()) {
            final View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__more_view_layout, null);
            moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TransferUtils.a(getActivity(), 40)));
            paymentLayout.addView(moreView);
            moreView.setOnClickListener(v -> dispatchMoreClick(this, moreView, v));
        } else {
            // 用户点开更多支付方式时，折叠的支付方式在用户看来使用无缝隙的方式插入到那个列表中的
            appendFoldedPayments();
        }
    }

    /**
     * Swaps the "more" row for the folded rows in place and flips foldedVisible, which also lets
     * noAvailablePayment start counting the folded entries.
     */
    private void onMoreClick(View moreView, View clickedView) {
        moreView.setVisibility(View.GONE);
        appendFoldedPayments();
        foldedVisible = false; //点击过更多支付方式后，如果折叠的支付方式又回来了，那么将始终显示。
        String isBottom = isAtBottom ? "TRUE" : "FALSE";
        AnalyseUtils.a("b_zP3hQ", "点击更多支付方式",
                new AnalyseUtils.MapBuilder().a("IS_BOTTOM", isBottom).a(),
                AnalyseUtils.EventType.CLICK,
                -1);
        AnalyseUtils.logInstant("b_v6xIt",
                new AnalyseUtils.InstantReportBuilder()
                        .withDefaults().build());
    }

    private boolean hasFoldedPayments() {
        // Same as foldedVisible being true and foldedPayments passing the CollectionUtils check
        // with a false result.
        boolean hasFoldedPayments = !(CollectionUtils.a(foldedPayments) || !foldedVisible);
        return hasFoldedPayments;
    }

    private View createDivider(ViewGroup paymentLayout) {
        return LayoutInflater.from(getContext()).inflate(R.layout.cashier__divider, paymentLayout, false);
    }

    /**
     * The counter rises even when the payment has no list page and no dialog opens. The dialog
     * gets this fragment as its target fragment.
     */
    private void showBankSelectDialog(final CashierPayment cashierPayment) {
        changeTabTimes++;
        if (cashierPayment.getMtPaymentListPage() != null) {
            MtPaymentListPage mtPaymentListPage = cashierPayment.getMtPaymentListPage();
            SelectBankDialogFragment fragment = SelectBankDialogFragment.newInstance(mtPaymentListPage, mtPaymentListPage.getSelectedBindBankOrBalance(), SelectBankDialog.TitleType.CLOSE);
            fragment.setTargetFragment(this, 0);
            fragment.show(getActivity().getSupportFragmentManager());

        }
    }

    private float getTotalFee() {
        return cashier != null ? cashier.getTotalFee() : 0;
    }

    /**
     * The discount is taken from the chosen bank or balance payment when the selection is an MT
     * payment that has one, otherwise from the selection's own reduce info, otherwise nothing.
     * Example: a total of 20 with a reduce of 5 gives 15. A reduce of 25 gives -5, which is raised
     * to 0.01.
     */
    private float getPayMoney() {
        final float fee = getTotalFee();
        final Payment selectedPayment = (currentPayment != null && currentPayment.isMTPayment()) ? currentPayment.getSelectedPayment() : null;
        float payMoney = selectedPayment != null ? fee - selectedPayment.getReduceMoneyWithoutBalance() :
                fee - (currentPayment != null ? (currentPayment.getCashierPaymentReduce() != null ? currentPayment.getCashierPaymentReduce().getReduceMoneyWithoutBalance() : 0) : 0);
        if (payMoney <= 0) {
            payMoney = 0.01f;
        }
        return payMoney;
    }

    private void updatePayMoneyText() {
        if (!isAdded() || getView() == null) {
            return;
        }

        float payMoney = getPayMoney();
        // The formatted amount is placed into the cashier__text_money template before styling in
        // setConfirmText.
        String payMoneyStr = getString(R.string.cashier__text_money, Strings.a(payMoney));
        setConfirmText(getConfirmText(), payMoneyStr);
    }

    /**
     * Only an MT selection with a chosen payment changes the label: bank card or balance with the
     * no-password flag on its list page gets the no-password text, and "cardpay" gets the new-card
     * text; everything else keeps the default.
     */
    private String getConfirmText() {
        String confirmText = getString(R.string.cashier__pay_confirm);
        if (currentPayment != null && currentPayment.isMTPayment()) {
            Payment payment = currentPayment.getSelectedPayment();
            if (payment != null) {
                if (payment.isBankCardPayOrBalancePay()) {
                    if (currentPayment.getMtPaymentListPage() != null
                            && currentPayment.getMtPaymentListPage().getCanUseNoPwdPay()) {
                        confirmText = getString(R.string.cashier__pay_confirm_no_pwd);
                    }
                } else if (TextUtils.equals("cardpay", payment.getPayType())) {
                    confirmText = getString(R.string.cashier__pay_confirm_use_new_card);
                }
            }
        }
        return confirmText;
    }


    private void showNotice(boolean canShow) {

        if (getView() == null) {
            return;
        }

        if (canShow) {
            getView().findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.notice_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The checks are independent ifs matched on view id; payment rows reach the second branch
     * through the layout_cashier_pay_item id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cashier_pay_confirm) {
            onConfirmClick();
        }

        if (view.getId() == R.id.layout_cashier_pay_item) {
            onPaymentItemClick(view);
        }

        if (view.getId() == R.id.order_info) {
            AnalyseUtils.b(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_press_order_list), null);
            showOrderInfoPopup(getActivity());
        }
    }

    /**
     * While the activity refuses new requests, the click is handed to processSuspendPaying instead
     * of paying.
     */
    private void onConfirmClick() {
        if (((MTCashierActivity) getActivity()).canSendRequest()) {
            AnalyseUtils.b(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_confirm_pay), null);
            if (currentPayment == null) {
                ToastUtils.a(getActivity(), R.string.cashier__choose_pay_type);
            } else {
                payOrder();
            }
        } else {
            ((MTCashierActivity) getActivity()).processSuspendPaying(getActivity());
        }
    }

    /**
     * The row's payment comes from the tag set by createCommonPaymentView or createMTPaymentView;
     * an untagged view does nothing.
     */
    private void onPaymentItemClick(View view) {
        CashierPayment clickedPayment = (CashierPayment) view.getTag(R.id.cashier_home_payment_key);
        if (clickedPayment != null) {
            AnalyseUtils.a("b_6u1yatb7", "click",
                    buildPaymentReport(clickedPayment),
                    AnalyseUtils.EventType.CLICK,
                    -1);
            if (needChangePayTypeWarn(clickedPayment)) {
                // Set before the dialog shows, so the warning appears once whichever button is
                // chosen.
                changePayTypeWarned = true;
                // Not null here, since needChangePayTypeWarn only returns true when the current
                // list page has a warning.
                ChangePayTypeWarn warn = currentPayment.getMtPaymentListPage().getChangePayTypeWarn();
                PayDialog dialog = new PayDialog.Builder(getActivity()).
                        a("c_sa26ceaf").b(warn.getTitle()).
                        c(warn.getContent()).
                        b(warn.getRightButton(), alert -> onUseDiscountClick(alert)).
                        a(warn.getLeftButton(), alert -> dispatchDiscardDiscount(this, clickedPayment, alert)).
                        a(false).b(true).a();
                dialog.show();
            } else {
                switchPayment(clickedPayment);
            }
        }
    }

    private void onDiscardDiscountClick(CashierPayment newPayment, Dialog dialog) {
        AnalyseUtils.a("b_h1mha24j", "点击放弃优惠按钮", null, AnalyseUtils.EventType.CLICK, -1);
        switchPayment(newPayment);
    }

    /**
     * Logs the switch, then makes the given payment current and redraws the amount, the row states
     * and the confirm button.
     */
    private void switchPayment(CashierPayment newPayment) {
        AnalyseUtils.a("MTCashierFragment", "onClick_切换支付方式", AnalyseUtils.joinFields(
                "payType:" + newPayment.getName(),
                "status:" + newPayment.getStatus(),
                "statusInfo:" + newPayment.getStatusInfo()
        ), null);
        AnalyseUtils.logInstant("b_0G11Q", new AnalyseUtils.InstantReportBuilder().withDefaults()
                .a("pay_type", newPayment.getName())
                .a("status", String.valueOf(newPayment.getStatus()))
                .build());
        currentPayment = newPayment;
        updatePayMoneyText();
        refreshPaymentViews();
        updateConfirmEnabled();
    }

    /**
     * Warns only once per page, only when leaving an MT selection that can use a discount, only
     * when the list page has a warning, and only for pay types not on its blacklist. Example: with
     * blacklist ["x"], clicking a payment of type "x" switches at once.
     */
    private boolean needChangePayTypeWarn(CashierPayment clickedPayment) {
        if (!changePayTypeWarned && canSwitchDiscount(clickedPayment)) {
            MtPaymentListPage mtPaymentListPage = currentPayment.getMtPaymentListPage();
            if (mtPaymentListPage != null && mtPaymentListPage.getChangePayTypeWarn() != null) {
                List<String> blacklist = mtPaymentListPage.getPaytypeBlacklist();
                if (CollectionUtils.a(blacklist) || !blacklist.contains(clickedPayment.getPayType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicking the already selected payment never counts as a switch.
     */
    private boolean canSwitchDiscount(CashierPayment payment) {
        return currentPayment != null && currentPayment != payment &&
                currentPayment.isMTPayment() && currentPayment.canUsingDiscount();
    }

    private void showOrderInfoPopup(final Activity activity) {
        // Skips a finishing or destroyed activity, where showing a window would fail; the activity
        // is assumed to be a PayBaseActivity.
        if (activity == null || activity.isFinishing() || ((PayBaseActivity) activity).isActivityDestroyed()) {
            return;
        }
        //获取PopupView
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View popupView = layoutInflater.inflate(R.layout.cashier__order_info, null);
        // The popup fills the window and is focusable, so it takes input
        // until dismissed.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0B000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        OrderInfoBlockUtils.showOrderInfo(activity, popupView, cashier.getOrderInfo());

        RelativeLayout popRoot = (RelativeLayout) popupView.findViewById(R.id.popup_window);
        // A tap anywhere on the root dismisses the popup; the title and divider swallow their
        // touches instead.
        popRoot.setOnClickListener(v -> onPopupClick(popupWindow, v));

        TextView titleTextView = (TextView) popupView.findViewById(R.id.title_text_view);
        ImageView divider = (ImageView) popupView.findViewById(R.id.divider_image_view);
        View.OnTouchListener touchListener = (v, event) -> onTouchConsume(v, event);
        titleTextView.setOnTouchListener(touchListener);
        divider.setOnTouchListener(touchListener);
    }

    /**
     * Converts milliseconds to hour, minute and second digits. Example: 3725000 ms gives 3725 s,
     * that is 1 h 2 min 5 s, shown as 01:02:05. With zero hours the hour digits and colon are
     * hidden, leaving 02:05.
     */
    private void showRemainingTime(long leftTime) {
        if (getView() == null) {
            return;
        }

        int left = (int) leftTime / 1000;
        int hour = left / 60 / 60;
        int minute = left / 60 % 60;
        int second = left % 60;
        if (hour > 0) {
            getView().findViewById(R.id.remain_time_hour1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.remain_time_hour2).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.colon_between_hour_and_min).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.remain_time_hour1)).setText(String.valueOf(hour / 10));
            ((TextView) getView().findViewById(R.id.remain_time_hour2)).setText(String.valueOf(hour % 10));
        } else {
            getView().findViewById(R.id.remain_time_hour1).setVisibility(View.GONE);
            getView().findViewById(R.id.remain_time_hour2).setVisibility(View.GONE);
            getView().findViewById(R.id.colon_between_hour_and_min).setVisibility(View.GONE);
        }
        ((TextView) getView().findViewById(R.id.remain_time_min1)).setText(String.valueOf(minute / 10));
        ((TextView) getView().findViewById(R.id.remain_time_min2)).setText(String.valueOf(minute % 10));
        ((TextView) getView().findViewById(R.id.remain_time_sec1)).setText(String.valueOf(second / 10));
        ((TextView) getView().findViewById(R.id.remain_time_sec2)).setText(String.valueOf(second % 10));
        // Each tick also switches the area back from the no-time state to the running display.
        getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(View.GONE);
        getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(View.VISIBLE);
    }

    /**
     * Runs from the timer's onFinish, when countDownTimer still refers to the finished timer. It
     * shows the expired state, drops the timer so none remains, then tells the host.
     */
    private void finishRemainingTime() {

        if (getView() != null) {
            getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(View.GONE);
            getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(View.GONE);
        }

        countDownTimer.cancel();
        countDownTimer = null;
        timerCallbacks.onTimerFinish();
    }

    /**
     * Reports the pay type and a 200 rate, then hands the result to the activity when it
     * implements IRequestCallback.
     */
    @Override
    public void onRequestSucc(int requestType, Object result) {
        AnalyseUtils.logInstant("b_tASpV", new AnalyseUtils.InstantReportBuilder()
                .withDefaults().a("default", payType).build());

        CatUtils.logRate("paybiz_response_directpay", 200);
        if (getActivity() instanceof IRequestCallback) {
            ((IRequestCallback) getActivity()).onRequestSucc(requestType, result);
        }

    }

    @Override
    public void onRequestException(int requestType, Exception e) {

        // Stays 0 for exceptions that are not PayException; the rate report then uses a fixed
        // substitute code.
        int code = 0;
        if (e instanceof PayException) {
            code = ((PayException) e).getCode();
        }
        AnalyseUtils.logInstant("b_7gdYR", new AnalyseUtils.InstantReportBuilder()
                .withDefaults().a("default", payType)
                .a("errorcode", String.valueOf(code))
                .a("message", e.getMessage())
                .build());
        CatUtils.logRate("paybiz_response_directpay", code == 0 ? -9753 : code);
        ((IRequestCallback) getActivity()).onRequestException(requestType, e);
    }

    /**
     * Stops whichever progress indicator onRequestStart began.
     */
    @Override
    public void onRequestFinal(int requestType) {
        if (confirmButton.isProgressing()) {
            confirmButton.stopProgress();
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int requestType) {
        // Types 1 and 3 are the request types this class passes to PayRetrofit (1 for direct pay,
        // 3 for goHelloPay), and they spin the confirm button; other types show the page-level
        // progress.
        if (1 == requestType || 3 == requestType) {
            confirmButton.startProgress();
        } else {
            showProgress(BrandUtils.a());
        }
    }

    /**
     * Pays with the bank or balance entry picked in the select dialog. A null or abnormal pick is
     * ignored. The money-changed flag is only computed for pay types other than "cardpay" and
     * "bankselectpay": for example, a previous reduce of 3.0 and a new reduce of 5.0 differ by
     * 2.0, more than 0.0001, so the flag is set. The tolerance keeps float noise from counting as
     * a change.
     */
    @Override
    public void onSelected(Payment payment) {
        if (currentPayment == null) {
            return;
        }
        Payment selectedPayment = currentPayment.getSelectedPayment();
        if (payment == null || payment.isPaymentAbnormal()) {
            return;
        }

        boolean paymentChanged = false;
        if (selectedPayment != payment) {
            if (!TextUtils.equals("cardpay", payment.getPayType())
                    && !TextUtils.equals("bankselectpay", payment.getPayType())) {
                float sourceDiscount = selectedPayment != null ? selectedPayment.getReduceMoneyWithoutBalance() : 0;
                float targetDiscount = payment.getReduceMoneyWithoutBalance();
                paymentChanged = Math.abs(sourceDiscount - targetDiscount) > 0.0001;
            }
        }
        payWithBankCard(payment, paymentChanged);
    }


    @Override
    public void onClose() {
    }


    /**
     * genPayParams fills from the current selection first; fillPayParams then overwrites bank,
     * card, pay type and discount fields with the picked payment, leaving payMoney as computed for
     * the old choice.
     */
    private void payWithBankCard(Payment payment, boolean moneyChanged) {
        PayParams payParams = genPayParams();
        fillPayParams(payment, payParams);
        payParams.moneyChanged = moneyChanged ? 1 : 0;
        payParams.fromSelectBankCard = 1;
        payType = payParams.payType;
        AnalyseUtils.logInstant("b_5l4Io", new AnalyseUtils.InstantReportBuilder()
                .withDefaults().a("default", payType).a("entrance", "bankcardview")
                .build());
        PayRetrofit.a().a(CashierRequestService.class, this, 3).goHelloPay(MTCashierActivity.GO_HELLO_PAY_DEFAULT_PATH, CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(getActivity())), MTPayConfig.a().p());
        reportSelectBankEvent();
    }

    /**
     * Runs on the first layout after bindCashier. It reads cashier, which bindCashier set before
     * adding this listener.
     */
    @Override
    public void onGlobalLayout() {
        if (getView() == null) {
            return;
        }
        if (cashier.shouldShowBalanceGuide()) {
            showBalanceGuide();
        }
        ScrollView scrollView = (ScrollView) getView().findViewById(R.id.cashier_scroll_layout);
        // The listener is built with the current isAtBottom value, which it keeps for its reports.
        scrollView.setOnTouchListener(new ScrollViewListener(isAtBottom));

        // Ensure you call it only once :
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Reports one slide event per gesture that actually moved the scroll position between press
     * and release.
     */
    private static class ScrollViewListener implements View.OnTouchListener {

        public int scrollStartY = 0;
        public boolean hasScrolled = false;
        public String bottomFlag;

        public ScrollViewListener(boolean isAtBottom) {
            this.bottomFlag = isAtBottom ? "TRUE" : "FALSE";
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(v instanceof ScrollView)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scrollStartY = v.getScrollY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!hasScrolled && v.getScrollY() != scrollStartY) {
                        hasScrolled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (hasScrolled) {
                        AnalyseUtils.a("b_bWJBC", "滑动展示支付方式",
                                new AnalyseUtils.MapBuilder().a("IS_BOTTOM", bottomFlag).a(),
                                AnalyseUtils.EventType.SLIDE,
                                -1);
                        hasScrolled = false;
                    }
                    break;
            }

            // Returning false leaves the touch to the ScrollView, so scrolling works as usual.
            return false;
        }
    }

    /**
     * Positions the guide from the MT row's on-screen top and height plus the status bar height;
     * with no MT row or no known status bar height, no guide is shown.
     */
    private void showBalanceGuide() {

        int[] location = new int[2];
        MTPaymentView mtPaymentView = findMTPaymentView();
        if (mtPaymentView == null) {
            return;
        }

        mtPaymentView.getLocationOnScreen(location);

        int statusBarHeight = getStatusBarHeight();

        if (statusBarHeight == 0) {
            return;
        }

        BalanceGuideDialog dialog = new BalanceGuideDialog(getActivity(), location[1], mtPaymentView.getHeight(), statusBarHeight);
        dialog.show();
    }

    /**
     * Adds one divider before the folded rows and one between each pair, none after the last.
     */
    private void appendFoldedPayments() {
        if (getView() == null) {
            return;
        }

        LinearLayout paymentLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        if (!CollectionUtils.a(foldedPayments)) {
            View dividerView = createDivider(paymentLayout);
            paymentLayout.addView(dividerView);
        }
        for (int i = 0; i < foldedPayments.size(); ++i) {
            CashierPayment cashierPayment = foldedPayments.get(i);
            PaymentView paymentView = createCommonPaymentView(cashierPayment);
            paymentLayout.addView(paymentView, (LinearLayout.LayoutParams) paymentView.getLayoutParams());
            // divider
            if (i != (foldedPayments.size() - 1)) {

                View dividerView = createDivider(paymentLayout);
                paymentLayout.addView(dividerView);
            }
        }
    }

    /**
     * Each row carries its payment as a tag for onPaymentItemClick; row clicks go to onClick and
     * bank-change taps go to onPaymentSelected.
     */
    private PaymentView createCommonPaymentView(CashierPayment cashierPayment) {
        PaymentView paymentView = (PaymentView) LayoutInflater.from(getActivity()).inflate(R.layout.cashier__pay_type_common_payment, null);
        paymentView.setTag(R.id.cashier_home_payment_key, cashierPayment);
        paymentView.a(getActivity(), cashierPayment, currentPayment);
        paymentView.setOnClickListener(this);
        paymentView.setOnClickChangingBankListener(() -> dispatchPaymentSelected(this, cashierPayment));
        return paymentView;
    }

    /**
     * Ignored for abnormal payments and for payments without a usable list page. The selection
     * only moves when a different payment was already current; a null selection stays null, though
     * the dialog still opens.
     */
    private void onPaymentSelected(CashierPayment cashierPayment) {

        if (cashierPayment.isCashierPaymentAbnormal()) {
            return;
        }

        if (null == cashierPayment.getMtPaymentListPage()
                || cashierPayment.getMtPaymentListPage().areAllPaymentsInvalid()) {
            return;
        }

        // select current payment
        if (currentPayment != null && currentPayment != cashierPayment) {
            currentPayment = cashierPayment;
            updatePayMoneyText();
            refreshPaymentViews();
            updateConfirmEnabled();
        }

        showBankSelectDialog(cashierPayment);
    }

    /**
     * The explicit id routes row clicks to onPaymentItemClick, and bank-change taps go to
     * onPaymentClicked.
     */
    private MTPaymentView createMTPaymentView(CashierPayment cashierPayment) {
        MTPaymentView selectedPaymentView = new MTPaymentView(getActivity(), cashierPayment, currentPayment);
        selectedPaymentView.setTag(R.id.cashier_home_payment_key, cashierPayment);
        selectedPaymentView.setOnClickListener(this);
        selectedPaymentView.setId(R.id.layout_cashier_pay_item);

        selectedPaymentView.setOnClickChangingBankListener(() -> dispatchPaymentClick(this, cashierPayment));
        return selectedPaymentView;
    }

    /**
     * Same flow as onPaymentSelected with an extra report. The click report below runs even for an
     * abnormal payment, when it has a chosen payment.
     */
    private void onPaymentClicked(CashierPayment cashierPayment) {
        if (!cashierPayment.isCashierPaymentAbnormal()) {

            if (null == cashierPayment.getMtPaymentListPage()
                    || cashierPayment.getMtPaymentListPage().areAllPaymentsInvalid()) {
                return;
            }

            // select current payment
            if (currentPayment != null && currentPayment != cashierPayment) {
                currentPayment = cashierPayment;
                updatePayMoneyText();
                refreshPaymentViews();
                updateConfirmEnabled();

            }
            showBankSelectDialog(cashierPayment);
            AnalyseUtils.logInstant("b_c62pd", new AnalyseUtils.InstantReportBuilder()
                    .withDefaults().build());
        }
        if (null != cashierPayment.getSelectedPayment()) {
            HashMap msg = new HashMap<>();
            msg.put("paytype", cashierPayment.getSelectedPayment().getPayType());
            AnalyseUtils.a("b_6u1yatb7", "click", msg);
        }

    }

    /**
     * Passes the current selection to each PaymentView or MTPaymentView row; dividers and the
     * "more" row fail both instanceof checks and are skipped.
     */
    private void refreshPaymentViews() {
        if (!isAdded()) {
            return;
        }
        LinearLayout paymentLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        for (int i = 0; i < paymentLayout.getChildCount(); ++i) {
            if (paymentLayout.getChildAt(i) instanceof PaymentView) {
                ((PaymentView) paymentLayout.getChildAt(i)).a(currentPayment);
            } else if (paymentLayout.getChildAt(i) instanceof MTPaymentView) {
                ((MTPaymentView) paymentLayout.getChildAt(i)).a(currentPayment);
            }
        }
    }

    private void updateConfirmEnabled() {
        if (getView() == null) {
            return;
        }
        if (noAvailablePayment()) {
            getView().findViewById(R.id.btn_cashier_pay_confirm).setEnabled(false);
        } else {
            getView().findViewById(R.id.btn_cashier_pay_confirm).setEnabled(true);
        }
    }

    /**
     * Folded entries count only after the "more" row has been opened. Example: all visible entries
     * abnormal, one folded entry normal, list still collapsed: this returns true and the button
     * stays disabled until expansion and a refresh.
     */
    private boolean noAvailablePayment() {
        if (!CollectionUtils.a(visiblePayments)) {
            for (CashierPayment cashierPayment : visiblePayments) {
                if (cashierPayment != null && !cashierPayment.isCashierPaymentAbnormal()) {
                    return false;
                }
            }
        }
        if (!foldedVisible && !CollectionUtils.a(foldedPayments)) {
            for (CashierPayment payment : foldedPayments) {
                if (payment != null && !payment.isCashierPaymentAbnormal()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Treats the two lists as one sequence. Example: with 2 visible and 3 folded entries, index 3
     * gives folded.get(1), and index 5 or -1 gives null.
     */
    private CashierPayment getPaymentAt(int index, List<CashierPayment> containerA, List<CashierPayment> containerB) {
        final int lengthA = containerA == null ? 0 : containerA.size();
        final int lengthB = containerB == null ? 0 : containerB.size();
        if (index < 0 || index >= lengthA + lengthB) {
            return null;
        }
        if (index < lengthA && containerA != null) {
            return containerA.get(index);
        }
        if (containerB != null) {
            return containerB.get(index - lengthA);
        }
        return null;
    }

    /**
     * Counts positions through both lists and stops at the first entry identical to
     * currentPayment; -1 when it is in neither.
     */
    private int indexOfSelected(List<CashierPayment> containerA, List<CashierPayment> containerB) {
        int id = -1;
        if (!CollectionUtils.a(containerA)) {
            for (CashierPayment payment : containerA) {
                ++id;
                if (payment == currentPayment) {
                    return id;
                }
            }
        }
        if (!CollectionUtils.a(containerB)) {
            for (CashierPayment payment : containerB) {
                ++id;
                if (payment == currentPayment) {
                    return id;
                }
            }
        }
        return -1;
    }

    /**
     * Builds "action money" in one string with separate spans. Example: action "Pay" becomes "Pay
     * " with length 4; a money text of length 6 gets the normal size on 0 to 4, the symbol size on
     * 4 to 5 and the amount style on 4 to 10.
     */
    private void setConfirmText(String actionHint, String moneyHint) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int textHintLen = 0, moneyHintLen = 0;

        String textHint = actionHint + " ";
        // Never empty, because a space is always appended, so the action part always counts toward
        // textHintLen.
        if (!TextUtils.isEmpty(textHint)) {
            textHintLen = textHint.length();
            builder.append(textHint);
        }
        String moneyText = moneyHint;
        if (!TextUtils.isEmpty(moneyText)) {
            moneyHintLen = moneyText.length();
            builder.append(moneyText);
        }

        final AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_text));
        final AbsoluteSizeSpan rmbSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_text_symbol));
        final Typeface typeface = FontUtils.loadDinTypeface(getContext());
        // Uses the custom typeface for the amount when it loads, otherwise bold.
        final MetricAffectingSpan strStyleSpan = typeface != null ? new CashTypefaceSpan(typeface) : new StyleSpan(Typeface.BOLD);
        builder.setSpan(normalSpan, 0, textHintLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(rmbSpan, textHintLen, textHintLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(strStyleSpan, textHintLen, textHintLen + moneyHintLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (confirmButton != null) {
            confirmButton.setText(builder);
        }
    }

    @Override
    public void onStop() {
        AnalyseUtils.a("b_Zdp0X", "CLOSE", null);
        super.onStop();
    }

    /**
     * Returns the first MT row found among the payment rows, or null if the fragment is not added.
     */
    private MTPaymentView findMTPaymentView() {
        if (!isAdded()) {
            return null;
        }
        LinearLayout paymentLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        for (int i = 0; i < paymentLayout.getChildCount(); ++i) {
            if (paymentLayout.getChildAt(i) instanceof MTPaymentView) {
                return (MTPaymentView) paymentLayout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the platform status bar dimension by name; 0 means it was not found, and
     * showBalanceGuide then skips the guide.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the view and click report for a row; campaign and label texts are added only for
     * entries that are not MT payments.
     */
    private Map<String, Object> buildPaymentReport(CashierPayment cashierPayment) {
        Map<String, Object> data = new HashMap<>();
        data.put("pay_type", cashierPayment.getPayType());
        data.put("is_select", cashierPayment.isSelected());
        data.put("is_folded", cashierPayment.isFolded());
        if (!cashierPayment.isMTPayment()) {
            if (cashierPayment.getCashierPaymentReduce() != null) {
                ReduceInfo reduceInfo = cashierPayment.getCashierPaymentReduce().getNoBalanceReduceInfo();
                if (reduceInfo != null) {
                    data.put("activity_id", reduceInfo.getCampaignId());
                }
            }
            List<String> activityContents = new ArrayList<>();
            if (!CollectionUtils.a(cashierPayment.getRightLabels())) {
                for (Label label : cashierPayment.getRightLabels()) {
                    activityContents.add(label.getContent());
                }
            }
            if (!CollectionUtils.a(cashierPayment.getBottomLabels())) {
                for (Label label : cashierPayment.getBottomLabels()) {
                    activityContents.add(label.getContent());
                }
            }
            if (!CollectionUtils.a(activityContents)) {
                data.put("activity_tip", activityContents);
            }
        }
        return data;
    }

    /**
     * Sends the bank-dialog open count and, when known, the pay type of the current chosen
     * payment.
     */
    private void reportSelectBankEvent() {
        HashMap msg = new AnalyseUtils.MapBuilder().a();
        msg.put("change_tab_times", changeTabTimes);
        if (currentPayment != null && currentPayment.getSelectedPayment() != null) {
            msg.put("cc_pay_type", currentPayment.getSelectedPayment().getPayType());
        }
        AnalyseUtils.a("b_zhwml51d", getString(R.string.cashier__show_select_bank_dialog), msg, AnalyseUtils.EventType.CLICK, -1);
    }

    /**
     * MT and combined value card selections go through goHelloPay as request type 3; all others
     * use startDirectPay as type 1. Both send the same request params built from payParams and the
     * device info.
     */
    private void payOrder() {
        AnalyseUtils.a("MTCashierFragment", "payOrder", "", null);
        payParams = genPayParams();
        ((MTCashierActivity) getActivity()).setPayParams(payParams.clone());
        payType = payParams.payType;
        AnalyseUtils.logInstant("b_5l4Io", new AnalyseUtils.InstantReportBuilder()
                .withDefaults().a("default", payType).a("entrance", "clickbutton")
                .build());
        payParams.moneyChanged = 0;
        if (currentPayment != null && (currentPayment.isMTPayment() || currentPayment.isCombineValueCardPay())) {
            PayRetrofit.a().a(CashierRequestService.class, this, 3).goHelloPay(MTCashierActivity.GO_HELLO_PAY_DEFAULT_PATH, CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(getActivity())), MTPayConfig.a().p());
            reportSelectBankEvent();
        } else {
            PayRetrofit.a().a(CashierRequestService.class, this, 1)
                    .startDirectPay(CashierRequestUtils.toRequestParams(payParams, SystemInfoUtils.getDeviceInfo(getActivity())), payParams.payPassword, MTPayConfig.a().p());
        }
    }

    /**
     * Also stores the new params in the payParams field. With no selection only the trade number
     * and token are set.
     */
    private PayParams genPayParams() {
        AnalyseUtils.a("MTCashierFragment", "genPayParams", "", null);

        payParams = new PayParams();
        payParams.tradeNo = tradeNo;
        payParams.payToken = payToken;
        if (currentPayment == null) {
            return payParams;
        }

        payParams.payMoney = getPayMoney();

        if (currentPayment.isMTPayment()) {
            Payment payment = currentPayment.getSelectedPayment();
            if (payment != null) {
                fillPayParams(payment, payParams);

                // The no-password flag is copied for every chosen payment except "cardpay".
                if (!payment.getPayType().equals("cardpay") && currentPayment.getMtPaymentListPage() != null) {
                    payParams.canUseNoPwdPay = currentPayment.getMtPaymentListPage().getCanUseNoPwdPay();
                }
            }
        } else if (currentPayment.isCombineValueCardPay()) {
            Payment payment = currentPayment.getSelectedPayment();

            if (payment != null) {
                fillPayParams(payment, payParams);
                // Joins the outer and inner pay types with a bar; for example, outer "A" and
                // chosen "B" give "A|B".
                payParams.combineType = currentPayment.getPayType() + "|" + currentPayment.getSelectedPayment().getPayType();
            } else {
                // With no chosen inner payment, the outer type is sent on its own with the wallet
                // cashier type.
                payParams.payType = currentPayment.getPayType();
                payParams.cashierType = "wallet";
            }
            payParams.canUseNoPwdPay = currentPayment.isCanUseNoPwdPay();
        } else {
            // Other payments take campaign and coupon only from their no-balance reduce info, when
            // present.
            PaymentReduce reduce = currentPayment.getCashierPaymentReduce();
            if (reduce != null) {
                ReduceInfo ri = reduce.getNoBalanceReduceInfo();
                if (ri != null) {
                    payParams.campaignId = ri.getCampaignId();
                    payParams.couponCode = ri.getCashTicketId();
                }
            }
            payParams.payType = currentPayment.getPayType();
        }

        // For "upsepay" a non-empty type from UPPayHandle is added; otherwise the field stays
        // unset.
        if (TextUtils.equals("upsepay", payParams.payType)) {
            String upsepayType = UPPayHandle.getSePayType();
            if (!TextUtils.isEmpty(upsepayType)) {
                payParams.upsepayType = upsepayType;
            }
        }
        return payParams;
    }

    /**
     * Overwrites the bank, card, pay type and cashier type fields; campaign and coupon are only
     * overwritten when the payment has no-balance discount info, so earlier values otherwise
     * remain.
     */
    private void fillPayParams(Payment payment, PayParams payParams) {
        if (null == payment) {
            return;
        }
        payParams.bankType = payment.getBankType();
        payParams.payTypeId = payment.getPayTypeId();
        payParams.bankCard = payment.getCardInfo() != null ? payment.getCardInfo().getBankCard() : null;
        payParams.payType = payment.getPayType();

        if (mtCashierPayment != null && mtCashierPayment.isWalletPay()) {
            payParams.cashierType = "wallet";
        } else {
            payParams.cashierType = "common";
        }
        if (payment.getPaymentDiscount() != null && payment.getPaymentDiscount().getNoBalanceReduceInfo() != null) {
            payParams.campaignId = payment.getPaymentDiscount().getNoBalanceReduceInfo().getCampaignId();
            payParams.couponCode = payment.getPaymentDiscount().getNoBalanceReduceInfo().getCashTicketId();
        }
    }
}
