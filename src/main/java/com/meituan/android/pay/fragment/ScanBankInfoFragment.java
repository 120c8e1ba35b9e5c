/*
 * Runs a camera screen that reads a bank card number, then shows the number over a blurred still
 * of the card so the user can check or edit it before submitting. The scanned flag switches the
 * view between a scan layout and a result layout: onScanSuccess stores the number and bitmap and
 * shows the result view, while the rescan button and updateViewState go back to the camera. The
 * card entry field, the real-name line, the support-bank link and the form all read the BankInfo
 * taken from the arguments. Submitting sends the collected form through PayActivity.payOrder under
 * request code 3, and this fragment's request callbacks then follow a fallback URL, show a
 * foreign-card guide, or pass the merged data to the host activity. Results under request code 0
 * fill or clear the card-bin tip row. Each method except getLayoutId first asks
 * PatchProxy.isSupport and, when a redirect is registered on changeQuickRedirect, hands the call
 * to PatchProxy.accessDispatch instead.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.hellodialog.ForeignCardGuideDialog;
import com.meituan.android.pay.hellodialog.RealNameInfoDialog;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.BankLimit;
import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.android.pay.model.bean.Display;
import com.meituan.android.pay.model.bean.ForeignCardGuide;
import com.meituan.android.pay.utils.BankInfoItemUtils;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.pay.utils.HelpFunctionUtils;
import com.meituan.android.pay.utils.PayCallbacks;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.camera.CameraScanFrame;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.SystemKeyboardtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the buttons routed in onClick and as the IRequestCallback for its
 * payOrder calls, so request results arrive in onRequestSucc and onRequestException keyed by
 * request code.
 */
public class ScanBankInfoFragment extends PayBaseCameraFragment implements
        View.OnClickListener,
        IRequestCallback {
    /**
     * Static redirect holder passed to every PatchProxy.isSupport check in this class, including
     * the static methods, which pass null as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the load_times argument, defaulting to 0; only the value 1 makes onCreate,
     * onViewCreated and onResume record and report the tti_card_ocr_view timing steps.
     */
    public int loadTimes;
    public LinearLayout contentLayout;
    public View scanBackground;
    public ImageView displayPic;
    public LinearLayout scanResult;
    public LinearLayout realNameLayout;
    public TextView realNameInfo;
    public TextView switchManual;
    public Button scanAgainButton;
    public ProgressButton submitButton;
    /**
     * Configuration read from the arguments in onCreate; onViewCreated, findFactor and
     * hasSupportBanks dereference it, so it must be present before the view is built.
     */
    public BankInfo bankInfo;
    /**
     * Form map built in onNextStep; the code 3 success path in onRequestSucc later merges
     * extraData into this same map before handing it to payCallbacks.
     */
    public HashMap<String, String> submitData;
    public KeyboardBuilder keyboardBuilder;
    public RelativeLayout bankTips;
    public BankCardInfoItem bankCardInfoItem;
    public ForeignCardGuideDialog foreignCardGuideDialog;

    public RealNameInfoDialog realNameInfoDialog;
    /**
     * Assigned in onAttach only when the host activity implements PayCallbacks; otherwise it stays
     * null.
     */
    public PayCallbacks payCallbacks;
    /**
     * Optional map from the arguments; saveToExtraData overwrites only keys it already holds, and
     * it is forwarded to payOrder and to the manual-input fragment.
     */
    public HashMap<String, String> extraData;

    /**
     * Still image from the last successful scan, marked for persistence; onViewCreated puts it
     * back into displayPic when it is non-null.
     */
    @MTPayNeedToPersist
    public Bitmap scanBitmap;

    public String transId;
    /**
     * Number exactly as the scanner returned it, kept apart from the editable field so
     * reportOcrResult can tell whether the user changed it before submitting.
     */
    public String recognizedNumber;

    /**
     * Persisted flag that picks the layout: true keeps the result view in updateViewState, false
     * the camera view, and reportScanResult reports it as Y or N.
     */
    @MTPayNeedToPersist
    public boolean scanned = false;

    /**
     * Packs the upload flag, pay token, transaction id and user id into the arguments Bundle under
     * can_upload_img, pay_token, trans_id and userid. The boolean is boxed as a Byte of 1 or 0 for
     * the PatchProxy argument array.
     */
    public static ScanBankInfoFragment newInstance(boolean canUploaPic, String payToken, String transId, String userId) {

        // When PatchProxy reports a redirect for this static method, the redirected result is
        // returned and the construction below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(canUploaPic ? (byte) 1 : (byte) 0), payToken, transId, userId}, null, changeQuickRedirect, true, "e592177526e557140cc59a61efacb373", 4611686018427387904L)) {
            return (ScanBankInfoFragment) PatchProxy.accessDispatch(new Object[]{new Byte(canUploaPic ? (byte) 1 : (byte) 0), payToken, transId, userId}, null, changeQuickRedirect, true, "e592177526e557140cc59a61efacb373");
        }
        ScanBankInfoFragment fragment = new ScanBankInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("can_upload_img", canUploaPic);
        args.putString("pay_token", payToken);
        args.putString("trans_id", transId);
        args.putString("userid", userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "bd8d9839e1d3af98be032fc2214a29d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "bd8d9839e1d3af98be032fc2214a29d8");
            return;
        }
        super.onAttach(activity);
        // payCallbacks is only assigned when the activity implements PayCallbacks; the code 3
        // success path in onRequestSucc is the one place that calls it.
        if (activity instanceof PayCallbacks) {
            payCallbacks = (PayCallbacks) activity;
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * the PatchProxy branch has no return because nothing follows it.
     */
    public ScanBankInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd0b8a47a00aba78354bc07ad79185f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd0b8a47a00aba78354bc07ad79185f8");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "170d342a965ae1e01d7cd50ffa560fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "170d342a965ae1e01d7cd50ffa560fc1");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without an arguments Bundle every field keeps its default, including a null bankInfo and
        // a loadTimes of 0.
        if (getArguments() != null) {
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
            // Unchecked cast: the Serializable stored under extraData is taken to be a HashMap of
            // strings, or null when absent.
            extraData = (HashMap<String, String>) getArguments().getSerializable("extraData");
            transId = getArguments().getString("trans_id");
            loadTimes = getArguments().getInt("load_times", 0);
            // First of three timing steps for tti_card_ocr_view; onViewCreated adds the second,
            // and onResume records the end and reports the metric.
            if (loadTimes == 1) {
                MetricsHelper.recordStep("tti_card_ocr_view", getClass().getName() + " onCreate");
            }

        }
    }

    /**
     * Layout resource handed to the base class; every id looked up in this class, such as
     * scan_background, submit_button and bank_name, is expected in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.mpay__fragment_scan_bank_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e0d07fcc1ba1880e41973c7bc6b97f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e0d07fcc1ba1880e41973c7bc6b97f00");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        scanBackground = view.findViewById(R.id.scan_background);
        switchManual = (TextView) view.findViewById(R.id.switch_manual);
        switchManual.setOnClickListener(this);
        displayPic = (ImageView) view.findViewById(R.id.display_pic);
        // After recreation scanBitmap may already hold the last scan, so the preview image is
        // restored here and the result view has its picture again.
        if (scanBitmap != null) {
            displayPic.setImageBitmap(scanBitmap);
        }

        scanAgainButton = (Button) view.findViewById(R.id.btn_scan_again);
        scanAgainButton.setOnClickListener(this);

        // The custom keyboard is tied to the root layout and scroll view and is passed into the
        // card item in initCardInput, so it must be built before that call.
        keyboardBuilder = new KeyboardBuilder(getContext(),
                (LinearLayout) view.findViewById(R.id.root),
                (ScrollView) view.findViewById(R.id.scroll_view));

        scanResult = (LinearLayout) view.findViewById(R.id.scan_result);
        // The touch listener only hides keyboards and never consumes the event.
        scanResult.setOnTouchListener((v, event) -> onScanResultTouch(v, event));

        realNameLayout = (LinearLayout) view.findViewById(R.id.real_name_layout);
        realNameInfo = (TextView) view.findViewById(R.id.real_name_info);
        view.findViewById(R.id.real_name_icon).setOnClickListener(this);
        bankTips = (RelativeLayout) view.findViewById(R.id.bank_tips);
        submitButton = (ProgressButton) view.findViewById(R.id.submit_button);
        // Precondition: bankInfo is non-null here, since the button label is read from it.
        submitButton.setText(bankInfo.getButtonText());
        submitButton.setOnClickListener(this);

        ViewUtils.applyButtonStyle(getActivity(), submitButton);

        // Starts in the scan layout; updateViewState may switch to the result layout when scanned
        // is already true.
        showScanLayout();

        // Runs after showScanLayout and adds the card item only when bankInfo contains a
        // bankcard_no factor.
        initCardInput(view);

        // The support-bank link is set up once here; later card-bin results leave check_bank_limit
        // alone whenever hasSupportBanks is true.
        showBankLimit(bankInfo.getSupportBanks());
        if (loadTimes == 1) {
            MetricsHelper.recordStep("tti_card_ocr_view", getClass().getName() + " onViewCreated");
        }
    }

    /**
     * Hides both the system soft keyboard and the custom KeyboardBuilder keyboard when the result
     * area is touched, then returns false so the touch still reaches the view's normal handling
     * and fields inside keep receiving taps.
     */
    private boolean onScanResultTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "a26ef331934d46b463d425b6a2555743", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "a26ef331934d46b463d425b6a2555743");
        }
        SystemKeyboardtils.hideKeyboard(getActivity());
        keyboardBuilder.hideKeyboard();
        return false;
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7528f26df94c4df6a93c356994b52b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7528f26df94c4df6a93c356994b52b3e");
            return;
        }

        // Completes the timing begun in onCreate: the end step is recorded and the metric reported
        // before super.onResume runs.
        if (loadTimes == 1) {
            MetricsHelper.recordStep("tti_card_ocr_view", "end");
            MetricsHelper.report("tti_card_ocr_view");
        }
        super.onResume();
        // A scan-result page view is sent on every resume and again on every pause, each time
        // carrying the current scanned flag.
        reportScanResult();
    }

    @Override
    public void updateViewState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a064bba26c21447948143377600f3ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a064bba26c21447948143377600f3ff");
            return;
        }
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        // Only the scan state passes control to the base updateViewState; in the result state the
        // base is not called, and showResultLayout keeps the camera view hidden.
        if (scanned) {
            showResultLayout();
        } else {
            showScanLayout();
            super.updateViewState();
        }
    }

    /**
     * Builds the card number entry from the bankcard_no factor and restyles it as large white text
     * over the scan background. The item is created with the shared keyboardBuilder, this
     * fragment, hasSupportBanks() and bankInfo's card bin length, then switched into scan mode by
     * the three prepare calls before being added to bankinfo_container. Without that factor,
     * bankCardInfoItem stays null and nothing is added.
     */
    private void initCardInput(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "32370cbacbff464802a59d518d7017b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "32370cbacbff464802a59d518d7017b7");
            return;
        }
        BankFactor cardFactor = findFactor("bankcard_no");
        if (cardFactor != null) {
            bankCardInfoItem = BankInfoItemUtils.createBankCardInfoItem(getContext()
                    , getView()
                    , cardFactor
                    , false
                    , null
                    , this
                    , keyboardBuilder
                    , hasSupportBanks(), bankInfo.getCardBinLength());
            bankCardInfoItem.prepareForScan();
            bankCardInfoItem.prepareInputForScan();
            bankCardInfoItem.prepareTipForScan();
            // The item's type label is hidden on this screen.
            bankCardInfoItem.findViewById(R.id.type).setVisibility(View.GONE);
            LinearLayout bankInfoContainer = (LinearLayout) view.findViewById(R.id.bankinfo_container);
            bankInfoContainer.addView(bankCardInfoItem);

            EditTextWithClearAndHelpButton cardInput = bankCardInfoItem.getEditText();
            cardInput.setTextSize(22.0f); // 放大编辑框中字号
            cardInput.setPadding(0, 0, 0, TransferUtils.dp2px(getContext(), 5.0f)); // 调整编辑框 padding 值
            cardInput.setTextColor(ContextCompat.getColor(getContext(), R.color.paybase__white));
            // A transparent hint color makes any hint text invisible over the dark background.
            cardInput.setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
            cardInput.setShowClearButton(false);

            // Clicks on the field are only tracked; they do not change the input.
            cardInput.setOnClickListener(v -> onResultClick(v));

            // The DIN typeface is optional; a null result keeps the field's default font.
            Typeface typeface = FontUtils.loadDinTypeface(getContext());
            if (typeface != null) {
                cardInput.setTypeface(typeface);
            }

            // Replaces the input's layout params with full-width, wrap-height FrameLayout params
            // and zero margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            cardInput.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams dividerDownLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerDownLayoutParams.setMargins(0, 0, 0, 0);
            bankCardInfoItem.findViewById(R.id.divider_down).setLayoutParams(dividerDownLayoutParams);
        }
    }

    /**
     * Static click handler for the card input; it sends two analytics events and touches no
     * fragment state, so it needs no instance.
     */
    private static void onResultClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, "a01216a6302ec8b504314ccc53c2d501", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, "a01216a6302ec8b504314ccc53c2d501");
            return;
        }
        AnalyseUtils.trackEvent("b_a1xfdndz", "OCR识别结果点击", null, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.trackBid("b_6nnmhi5b", (Map) null);
    }

    /**
     * Searches bankInfo's factor groups in order and returns the first factor whose key equals the
     * given key, or null when none matches. For example, groups [[user_name], [bankcard_no]]
     * searched for bankcard_no return the only entry of the second group. The key must be non-null
     * because equals is called on it, and getFactors must not return null.
     */
    @Nullable
    private BankFactor findFactor(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7177e52d99e003469db2dcd2a7e651f9", 4611686018427387904L)) {
            return (BankFactor) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7177e52d99e003469db2dcd2a7e651f9");
        }
        for (List<BankFactor> factors : bankInfo.getFactors()) {
            for (BankFactor factor : factors) {
                if (key.equals(factor.getFactorKey())) {
                    return factor;
                }
            }
        }
        return null;
    }

    /**
     * Builds the real-name line from the factor's display name, a full-width colon and the default
     * value; with no Display the name part is empty, so a default value X shows as just the colon
     * followed by X. It also prepares the help dialog that real_name_icon opens when the Display
     * carries help content. The line is shown only when the default value is non-empty; otherwise
     * it is made INVISIBLE and keeps its space.
     */
    private void showUserName(BankFactor userNameFactor) {
        if (PatchProxy.isSupport(new Object[]{userNameFactor}, this, changeQuickRedirect, false, "491903f7d24aac06948f86bd7aef93ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userNameFactor}, this, changeQuickRedirect, false, "491903f7d24aac06948f86bd7aef93ad");
            return;
        }
        String userName = "";
        if ("user_name".equals(userNameFactor.getFactorKey())) {
            String factorName = userNameFactor.getDisplay() != null ? userNameFactor.getDisplay().getFactorName() : "";
            userName = factorName + "："
                    + userNameFactor.getDefaultValue();
        }

        Display display = userNameFactor.getDisplay();

        if (display != null && display.getHelp() != null) {
            realNameInfoDialog = HelpFunctionUtils.createHelpDialog(getActivity(), display.getHelp());
        }

        if (!TextUtils.isEmpty(userNameFactor.getDefaultValue())) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameInfo.setText(userName);
        } else {
            realNameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tips row whenever supportBanks is present, and turns check_bank_limit into a link
     * only when both its text and URL are non-empty. hasSupportBanks checks the text alone, so
     * with text but no URL the link is hidden here and stays hidden, because card-bin updates skip
     * check_bank_limit while hasSupportBanks is true.
     */
    private void showBankLimit(final BankLimit supportBanks) {
        if (PatchProxy.isSupport(new Object[]{supportBanks}, this, changeQuickRedirect, false, "d57112a34a8d2403f281d25bd99243d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{supportBanks}, this, changeQuickRedirect, false, "d57112a34a8d2403f281d25bd99243d2");
            return;
        }
        View view = getView();
        // Returns without touching bankTips when the view is gone or there is no support-bank
        // data.
        if (view == null || supportBanks == null) {
            return;
        }
        bankTips.setVisibility(View.VISIBLE);
        TextView checkBankLimit = (TextView) view.findViewById(R.id.check_bank_limit);

        if (TextUtils.isEmpty(supportBanks.getText()) || TextUtils.isEmpty(supportBanks.getUrl())) {
            checkBankLimit.setVisibility(View.GONE);
        } else {
            checkBankLimit.setText(supportBanks.getText());
            checkBankLimit.setVisibility(View.VISIBLE);
            checkBankLimit.setOnClickListener(v -> onBankLimitClick(supportBanks, v));
        }
    }

    /**
     * Tracks the click and opens the support-bank URL, which showBankLimit checked was non-empty
     * before attaching this listener.
     */
    private void onBankLimitClick(BankLimit supportBanks, View v) {
        if (PatchProxy.isSupport(new Object[]{supportBanks, v}, this, changeQuickRedirect, false, "6223fbecf0a201627be892d2e82dd6e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{supportBanks, v}, this, changeQuickRedirect, false, "6223fbecf0a201627be892d2e82dd6e1");
            return;
        }
        AnalyseUtils.trackEvent("b_f7uljabr", "点击“查看支持的银行”", null, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.trackBid("b_kphpabiy", (Map) null);
        UriUtils.open(getContext(), supportBanks.getUrl());
    }

    /**
     * Reports the scan failure and freezes the scan frame in white through resetCameraFrame;
     * scanned is left unchanged.
     */
    @Override
    public void onScanError() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66e8aa4cb882cf22de44430f14013928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66e8aa4cb882cf22de44430f14013928");
            return;
        }
        AnalyseUtils.trackBid("b_ohbk3sjc", (Map) null);
        resetCameraFrame();
    }

    /**
     * Same visual reset as onScanError, but without the analytics event.
     */
    @Override
    public void onCameraUnavailable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b90371d19dc6c013d39a781a0cf02e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b90371d19dc6c013d39a781a0cf02e0");
            return;
        }
        resetCameraFrame();
    }

    /**
     * Stops the frame animation and paints the frame white; guarded against a null scanFrame,
     * which initScanFrame creates.
     */
    private void resetCameraFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1c1eb19a62b574aa653bf9e48a74fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1c1eb19a62b574aa653bf9e48a74fb");
            return;
        }
        if (scanFrame != null) {
            scanFrame.stopAnimation();
            scanFrame.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.paybase__white));
        }
    }

    /**
     * 显示卡bin对应的银行信息
     *
     * @param view          bankInfoView
     * @param scanBankInfo  卡bin信息
     */
    private void showBankInfoView(View view, CardBinTip scanBankInfo) {
        if (PatchProxy.isSupport(new Object[]{view, scanBankInfo}, this, changeQuickRedirect, false, "a6be314648e1a96a19f386db8dddf502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, scanBankInfo}, this, changeQuickRedirect, false, "a6be314648e1a96a19f386db8dddf502");
            return;
        }
        // Callers pass getView(), which is null once the fragment's view is destroyed, so a late
        // card-bin result is dropped here.
        if (view == null) {
            return;
        }

        // Any card-bin result makes the tips row visible, even when every part below ends up
        // hidden.
        bankTips.setVisibility(View.VISIBLE);

        // The icon is loaded through WebpImageLoader when a URL is given; otherwise the icon view
        // is removed from the layout.
        if (!TextUtils.isEmpty(scanBankInfo.getIcon())) {
            view.findViewById(R.id.bank_icon).setVisibility(View.VISIBLE);
            WebpImageLoader.load(scanBankInfo.getIcon(), (ImageView) view.findViewById(R.id.bank_icon));
        } else {
            view.findViewById(R.id.bank_icon).setVisibility(View.GONE);
        }

        TextView bankName = (TextView) view.findViewById(R.id.bank_name);
        if (!TextUtils.isEmpty(scanBankInfo.getName())) {
            bankName.setVisibility(View.VISIBLE);
            bankName.setText(scanBankInfo.getName());
            int textColor;
            if (!TextUtils.isEmpty(scanBankInfo.getNameColor())) {
                String colorText = scanBankInfo.getNameColor();
                // Accepts colors with or without a leading '#': FF3300 becomes #FF3300 before
                // parsing. charAt(0) is only reached after the empty check, so it cannot go out of
                // range.
                if (colorText.charAt(0) != '#') {
                    colorText = "#" + colorText;
                }
                // Color.parseColor throws IllegalArgumentException on formats it does not know;
                // the failure is tracked with its message and the name falls back to white.
                try {
                    textColor = Color.parseColor(colorText);
                } catch (Exception e) {
                    AnalyseUtils.trackBid("b_an74lgy8"
                            , new AnalyseUtils.MapBuilder()
                                    .add("scene", "ScanBankInfoFragment_showBankInfoView")
                                    .add("message", e.getMessage())
                                    .build());
                    textColor = ContextCompat.getColor(getContext(), R.color.paybase__white);
                }
            } else {
                textColor = ContextCompat.getColor(getContext(), R.color.paybase__white);
            }
            bankName.setTextColor(textColor);
            // On API 16 and lower the name gets fresh wrap-content params aligned to the parent's
            // left, replacing those from the layout.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                RelativeLayout.LayoutParams bankNameParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bankNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bankName.setLayoutParams(bankNameParams);
            }
        } else {
            bankName.setVisibility(View.GONE);
        }

        PayLabelContainer discountLabels = (PayLabelContainer) view.findViewById(R.id.discount_labels);
        // Labels are shown only when the list is non-empty, and are passed to showLabels together
        // with the value 3.
        if (!CollectionUtils.isEmpty(scanBankInfo.getLabels())) {
            discountLabels.setVisibility(View.VISIBLE);
            discountLabels.showLabels(scanBankInfo.getLabels(), 3);
        } else {
            discountLabels.setVisibility(View.GONE);
        }
        // The payment reduction is passed on for every card-bin result, whatever its value and
        // whether or not labels are shown.
        BindPayUtils.savePaymentReduce(scanBankInfo.getPaymentReduce());

        TextView checkBankLimit = (TextView) view.findViewById(R.id.check_bank_limit);
        TextView bankLimit = (TextView) view.findViewById(R.id.bank_limit);
        // A limit object recolors the bank name with the over-limit color at the end of this
        // branch, replacing the color chosen above, even when the limit has no tip.
        if (scanBankInfo.getLimit() != null) {
            int textColor = ContextCompat.getColor(getContext(), R.color.mpay_card_bin_overlimit_color);
            if (!TextUtils.isEmpty(scanBankInfo.getLimit().getTip())) {
                bankLimit.setVisibility(View.VISIBLE);
                bankLimit.setText(scanBankInfo.getLimit().getTip());
                // Same API 16 and lower layout replacement as for the name, this time placing the
                // limit text to the right of bank_name.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    RelativeLayout.LayoutParams bankLimitParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bankLimitParams.addRule(RelativeLayout.RIGHT_OF, R.id.bank_name);
                    bankLimit.setLayoutParams(bankLimitParams);
                }
            } else {
                bankLimit.setVisibility(View.GONE);
            }

            // check_bank_limit belongs to the support-bank link when hasSupportBanks is true, so
            // the card's own limit text and URL take over the view only without it.
            if (!hasSupportBanks()) {
                if (!TextUtils.isEmpty(scanBankInfo.getLimit().getText())) {
                    checkBankLimit.setVisibility(View.VISIBLE);
                    checkBankLimit.setText(scanBankInfo.getLimit().getText());
                    // Each result with limit text attaches a new listener bound to that result, so
                    // the link always opens the latest card's URL.
                    checkBankLimit.setOnClickListener(v ->
                            onBankTipClick(scanBankInfo, v));
                } else {
                    checkBankLimit.setVisibility(View.GONE);
                }
            }
            bankName.setTextColor(textColor);
        } else {
            // Without a limit, both limit views are hidden, again leaving check_bank_limit alone
            // when the support-bank link owns it.
            bankLimit.setVisibility(View.GONE);
            if (!hasSupportBanks()) {
                checkBankLimit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the card's limit URL when present; an empty URL makes the click do nothing, not even
     * tracking. It relies on getLimit() still being non-null, which held when the listener was
     * attached.
     */
    private void onBankTipClick(CardBinTip scanBankInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{scanBankInfo, v}, this, changeQuickRedirect, false, "b16c7f4d5e390ace59768161882b466f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scanBankInfo, v}, this, changeQuickRedirect, false, "b16c7f4d5e390ace59768161882b466f");
            return;
        }
        if (!TextUtils.isEmpty(scanBankInfo.getLimit().getUrl())) {
            AnalyseUtils.trackEvent("b_f7uljabr", "点击“查看支持的银行”", null, AnalyseUtils.EventType.CLICK, -1);
            AnalyseUtils.trackBid("b_kphpabiy", (Map) null);
            UriUtils.open(getActivity(), scanBankInfo.getLimit().getUrl());
        }
    }

    /**
     * True only when bankInfo has support-bank data with non-empty text; the URL is not checked.
     * It decides both how the card item is built and whether card-bin updates may touch
     * check_bank_limit.
     */
    private boolean hasSupportBanks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "998476964f65f864d0761c37a0a45c1e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "998476964f65f864d0761c37a0a45c1e");
        }
        return bankInfo.getSupportBanks() != null && !TextUtils.isEmpty(bankInfo.getSupportBanks().getText());
    }

    /**
     * Hides the card-bin details (name, icon, limit text and discount labels), plus the limit link
     * when hasSupportBanks is false; bank_tips itself stays visible. A null view is reported as an
     * exception instead of being dereferenced.
     */
    private void hideBankInfoView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e733e5ffed17e64f940d7accf3a2c5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e733e5ffed17e64f940d7accf3a2c5d9");
            return;
        }
        if (view != null) {
            view.findViewById(R.id.bank_name).setVisibility(View.GONE);
            view.findViewById(R.id.bank_icon).setVisibility(View.GONE);
            view.findViewById(R.id.bank_limit).setVisibility(View.GONE);
            if (!hasSupportBanks()) {
                view.findViewById(R.id.check_bank_limit).setVisibility(View.GONE);
            }
            view.findViewById(R.id.discount_labels).setVisibility(View.GONE);
        } else {
            AnalyseUtils.reportException(new Exception("ScanBankInfoFragment hideBankInfoView view = null"));
        }
    }

    /**
     * Clears the card-bin details, then reuses the bank_name slot to show the exception message in
     * the cannot-know-bank color. It serves both request codes 0 and 3.
     */
    private void showErrorMessage(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2db54b4e620ee2dd1db1cd5f25132754", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2db54b4e620ee2dd1db1cd5f25132754");
            return;
        }

        View view = getView();
        if (view != null) {
            hideBankInfoView(view);

            // getView() is read again here but refers to the same view that was checked non-null
            // above.
            TextView errorTip = (TextView) getView().findViewById(R.id.bank_name);
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setTextColor(ContextCompat.getColor(getContext(), R.color.mpay__cannot_know_bank));
            errorTip.setText(e.getMessage());
        } else {
            AnalyseUtils.reportException(new Exception("ScanBankInfoFragment showErrorMessage view = null"));
        }
    }

    /**
     * Leaves the camera for manual entry: stops the frame animation, then replaces the
     * R.id.content container in the activity's fragment manager with a VerifyBankInfoFragment
     * carrying bankInfo, trans_id and, when present, extraData. The transaction is added to the
     * back stack, so Back returns to this scan screen, and commitAllowingStateLoss lets it commit
     * even after the activity's state has been saved.
     */
    private void switchToManualInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63475e354e54203a329a25cc9c59444d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63475e354e54203a329a25cc9c59444d");
            return;
        }
        if (scanFrame != null) {
            scanFrame.stopAnimation();
        }

        AnalyseUtils.trackEvent("b_jrxvr7ar", "OCR手动输入银行卡点击", null, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.trackBid("b_n3itxnw7", (Map) null);
        Fragment verifyBankInfoFragment = new VerifyBankInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bankInfo", bankInfo);
        bundle.putSerializable("trans_id", transId);
        if (extraData != null) {
            bundle.putSerializable("extraData", extraData);
        }
        verifyBankInfoFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, verifyBankInfoFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Camera state: scan preview and manual-input link visible; blurred backdrop, result panel,
     * submit and rescan buttons hidden, and the content background cleared. The real-name line is
     * refreshed here, so it appears only in this state, and showResultLayout hides it again.
     * scanView comes from the base class and must already exist, because onViewCreated calls this
     * method.
     */
    private void showScanLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6338a411e8dcdc52f37305048c2a56d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6338a411e8dcdc52f37305048c2a56d6");
            return;
        }
        scanBackground.setVisibility(View.INVISIBLE);
        scanResult.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.GONE);
        switchManual.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        scanAgainButton.setVisibility(View.GONE);
        BankFactor userNameFactor = findFactor("user_name");
        if (userNameFactor != null) {
            showUserName(userNameFactor);
        } else {
            realNameLayout.setVisibility(View.INVISIBLE);
        }
        contentLayout.setBackgroundDrawable(null);
    }

    /**
     * Result state, the mirror of showScanLayout: the blur backdrop is applied first so
     * scanBackground has its image when it becomes visible; the result panel and both buttons are
     * shown; the camera preview, manual link and real-name line are hidden; and the content gets
     * the blur drawable.
     */
    private void showResultLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db435eba45eacf1da98f8c817c856863", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db435eba45eacf1da98f8c817c856863");
            return;
        }
        showBlurBackground();
        scanBackground.setVisibility(View.VISIBLE);
        scanResult.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        switchManual.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
        scanAgainButton.setVisibility(View.VISIBLE);
        realNameLayout.setVisibility(View.INVISIBLE);
        contentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mpay__scan_blur_bg));
    }

    /**
     * After the base class runs, blurBitmap, when set, becomes the scanBackground drawable; with
     * no bitmap the previous background stays.
     */
    @Override
    public void showBlurBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96d338155c0813420c08df23c03e13bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96d338155c0813420c08df23c03e13bd");
            return;
        }
        super.showBlurBackground();
        if (blurBitmap != null) {
            scanBackground.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        }
    }

    /**
     * Clears the container first so repeated calls never stack frames, then adds a CameraScanFrame
     * built from scanFrameParams and the factor 0.141, the same factor getFrameBounds uses.
     */
    @Override
    public void initScanFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7a54fa5845c3e673fdd01f6b1067475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7a54fa5845c3e673fdd01f6b1067475");
            return;
        }
        scanFrameContainer.removeAllViews();
        scanFrame = new CameraScanFrame(getContext(), scanFrameParams, 0.141F);
        scanFrameContainer.addView(scanFrame);
    }

    /**
     * Takes the base bounds and shortens the fourth entry by 0.141 of the screen height, truncated
     * to int. With a 2000-pixel screen and a base value of 1500, the result is 1500 - 282 = 1218.
     * The array from the base call is changed in place and returned.
     */
    @Override
    public int[] getFrameBounds(int previewWidth, int previewHeight) {
        if (PatchProxy.isSupport(new Object[]{previewWidth, previewHeight}, this, changeQuickRedirect, false, "297f46cc3267caf6152b38dae5574fa5", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{previewWidth, previewHeight}, this, changeQuickRedirect, false, "297f46cc3267caf6152b38dae5574fa5");
        }
        int[] ints = super.getFrameBounds(previewWidth, previewHeight);
        ints[3] = (int) (ints[3] - ScreenUtils.getScreenHeight(getContext()) * 0.141F);
        return ints;
    }

    /**
     * Moves to the result state: it records the hit, stores the bitmap and number, shows the
     * image, fills the card field, stops scanning and shows the result layout. scanned is set
     * first so later updateViewState calls keep the result view. bankCardInfoItem must exist here,
     * which requires a bankcard_no factor.
     */
    @Override
    public void onScanSuccess(String number, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{number, bitmap}, this, changeQuickRedirect, false, "276b2faba72848295d52eecd379ba1ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{number, bitmap}, this, changeQuickRedirect, false, "276b2faba72848295d52eecd379ba1ed");
            return;
        }

        AnalyseUtils.trackBid("b_jplk1we1", (Map) null);
        scanned = true;
        scanBitmap = bitmap;
        recognizedNumber = number;
        displayPic.setImageBitmap(bitmap);
        bankCardInfoItem.setDefaultValue(number);
        stopScan();
        showResultLayout();

    }

    /**
     * Collects the form, then, if the view still exists, disables the submit button and posts the
     * data to bankInfo's submit URL through PayActivity.payOrder with request code 3 and this
     * fragment as callback. onRequestStart and onRequestFinal drive the button's progress, and
     * onRequestFinal re-enables it.
     */
    private void onNextStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89a3b2be6ce254593fec1bd4f93f9736", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89a3b2be6ce254593fec1bd4f93f9736");
            return;
        }
        AnalyseUtils.trackEvent("b_5gzwsh91", "OCR下一步点击", null, AnalyseUtils.EventType.CLICK, -1);
        // Collected before the view check, so extraData is updated even when the view is already
        // gone.
        submitData = getFormData();
        View view = getView();
        if (view == null) {
            return;
        }
        if (submitData != null) {
            submitButton.setEnabled(false);

            PayActivity.payOrder(bankInfo.getSubmitUrl(), submitData, extraData, 3, this);
            AnalyseUtils.logInfo("ScanBankInfoFragment", "nextStep", "submitUrl:" + bankInfo.getSubmitUrl(), "");
        }
    }

    /**
     * Returns the current inputs and, as a side effect, copies them into extraData for the keys
     * extraData already holds.
     */
    public HashMap<String, String> getFormData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a8034e525aaf4ee466e8496915d2dfa", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a8034e525aaf4ee466e8496915d2dfa");
        }
        HashMap<String, String> formData = collectInputs();
        saveToExtraData(formData);
        return formData;
    }

    /**
     * Builds the submit map from two factors. user_name is taken as given from the factor's
     * default value, possibly null, and bankcard_no only when that factor exists and the input
     * passes isValid. Spaces are stripped, so 1234 5678 9012 is sent as 123456789012. An invalid
     * card simply leaves the key out.
     */
    private HashMap<String, String> collectInputs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e78daef3bd2667c148316cb62f576af", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e78daef3bd2667c148316cb62f576af");
        }
        HashMap<String, String> formData = new HashMap<>();
        BankFactor userNameFactor = findFactor("user_name");
        if (userNameFactor != null) {
            String userNameVal = userNameFactor.getDefaultValue();
            formData.put("user_name", userNameVal);
        }
        BankFactor cardFactor = findFactor("bankcard_no");
        // The factor check comes first because bankCardInfoItem is only built when this factor
        // exists.
        if (cardFactor != null && bankCardInfoItem.isValid()) {
            String cardInputVal = bankCardInfoItem.getEditText().getText().toString().replace(" ", "");
            formData.put("bankcard_no", cardInputVal);
            // OCR accuracy is logged only for valid numbers that are about to be submitted.
            reportOcrResult(cardInputVal, recognizedNumber);
        }
        return formData;
    }

    /**
     * Updates extraData only for keys it already contains and never adds new ones. With extraData
     * {bankcard_no: old, a: b} and form {user_name: N, bankcard_no: new}, extraData becomes
     * {bankcard_no: new, a: b}. This matters because the success path later merges extraData over
     * submitData, where stale values would otherwise replace the fresh inputs.
     */
    private void saveToExtraData(HashMap<String, String> formData) {
        if (PatchProxy.isSupport(new Object[]{formData}, this, changeQuickRedirect, false, "ec4c2dc465efb7b1ef7400c26cbe6d13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{formData}, this, changeQuickRedirect, false, "ec4c2dc465efb7b1ef7400c26cbe6d13");
            return;
        }
        if (formData != null && extraData != null) {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                if (extraData.containsKey(entry.getKey())) {
                    extraData.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * True only when the tip and both buttons, each with a name and a URL, are present; any
     * missing piece means the guide dialog is not shown at all.
     */
    private boolean isGuideValid(ForeignCardGuide guide) {
        if (PatchProxy.isSupport(new Object[]{guide}, this, changeQuickRedirect, false, "7f8ed4291c4d5cc63112a35c3a691d46", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{guide}, this, changeQuickRedirect, false, "7f8ed4291c4d5cc63112a35c3a691d46");
        }

        return !(TextUtils.isEmpty(guide.getTip())
                || guide.getTopButton() == null
                || TextUtils.isEmpty(guide.getTopButton().getButtonName())
                || TextUtils.isEmpty(guide.getTopButton().getButtonUrl())
                || guide.getBottomButton() == null
                || TextUtils.isEmpty(guide.getBottomButton().getButtonName())
                || TextUtils.isEmpty(guide.getBottomButton().getButtonUrl()));
    }

    /**
     * Keeps one guide dialog at a time: a new one is built only when none exists or the last one
     * is no longer showing. The primary button resubmits to its URL under request code 3 with no
     * form data, so the answer comes back through the same onRequestSucc branch. The secondary
     * button opens its URL for a result with request code 684, or logs an error when the URL is
     * empty.
     */
    private void showForeignCardGuide(ForeignCardGuide foreignCardGuide) {
        if (PatchProxy.isSupport(new Object[]{foreignCardGuide}, this, changeQuickRedirect, false, "e6514372aed337fed337f4a6f68bdca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{foreignCardGuide}, this, changeQuickRedirect, false, "e6514372aed337fed337f4a6f68bdca7");
            return;
        }

        if (foreignCardGuideDialog == null || !foreignCardGuideDialog.isShowing()) {
            ForeignCardGuideDialog.OnClickButtonListener foreignGuideListener = new ForeignCardGuideDialog.OnClickButtonListener() {
                @Override
                public void onPrimaryButtonClick(String primaryUrl) {
                    if (PatchProxy.isSupport(new Object[]{primaryUrl}, this, changeQuickRedirect, false, "85dca7e2adf96e41fbaa37a1deadb9c6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{primaryUrl}, this, changeQuickRedirect, false, "85dca7e2adf96e41fbaa37a1deadb9c6");
                        return;
                    }
                    AnalyseUtils.trackEvent("b_uayglpz8", "点击国内银行卡", null, AnalyseUtils.EventType.CLICK, -1);
                    AnalyseUtils.trackBid("b_tksediox", (Map) null);
                    if (!TextUtils.isEmpty(primaryUrl)) {
                        // ScanBankInfoFragment.this is needed here because a plain this would be
                        // the listener object.
                        PayActivity.payOrder(primaryUrl, null, null, 3, ScanBankInfoFragment.this);
                    }
                }

                @Override
                public void onSecondaryButtonClick(String secondaryUrl) {
                    if (PatchProxy.isSupport(new Object[]{secondaryUrl}, this, changeQuickRedirect, false, "fe61356e9d57dade96c0fd91e37d900e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{secondaryUrl}, this, changeQuickRedirect, false, "fe61356e9d57dade96c0fd91e37d900e");
                        return;
                    }
                    AnalyseUtils.trackEvent("b_sq2g5nye", "点击国际/港澳台银行卡", null, AnalyseUtils.EventType.CLICK, -1);
                    AnalyseUtils.trackBid("b_1kw6i92o", (Map) null);
                    if (!TextUtils.isEmpty(secondaryUrl)) {
                        UriUtils.openForResult(getActivity(), secondaryUrl, 684);
                    } else {
                        CatUtils.logError("urlIsNull", "选择银行卡种类中外卡种类链接为空");
                    }
                }
            };
            foreignCardGuideDialog = new ForeignCardGuideDialog(getContext(), foreignCardGuide, foreignGuideListener);
            foreignCardGuideDialog.show();
            AnalyseUtils.trackBid("b_wgpdr8ja", (Map) null);
        }
    }

    /**
     * Handles two request codes. For 3, a null result is ignored; otherwise a fallback submit URL
     * in cardBinFail wins, then a foreign-card guide, and only when neither is present is the
     * answer passed on to the host. For 0, the result is a CardBinTip that fills the tips row.
     */
    @Override
    public void onRequestSucc(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "5d92d10e837cd6731f052d00443559d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "5d92d10e837cd6731f052d00443559d7");
            return;
        }
        switch (requestCode) {
            case 3:
                if (result == null) {
                    break;
                }
                AnalyseUtils.trackBid("b_gitig6sa", (Map) null);
                // This local BankInfo is the response and shadows the field of the same name,
                // which keeps the original configuration.
                BankInfo bankInfo = (BankInfo) result;
                if (bankInfo.getCardBinFail() != null && !TextUtils.isEmpty(bankInfo.getCardBinFail().getSubmitUrl())) {
                    // The follow-up request reuses code 3, so its response runs through this same
                    // case again.
                    PayActivity.payOrder(bankInfo.getCardBinFail().getSubmitUrl(), null, null, 3, this);
                } else if (bankInfo.getForeignCardGuide() != null) {
                    // An invalid guide ends the flow with no dialog and no onDataLoaded call.
                    if (isGuideValid(bankInfo.getForeignCardGuide())) {
                        showForeignCardGuide(bankInfo.getForeignCardGuide());
                    }
                } else {
                    // extraData entries overwrite submitData values that share a key;
                    // saveToExtraData has already synced those shared keys, so the form values
                    // survive the merge.
                    if (extraData != null) {
                        submitData.putAll(extraData);
                    }
                    // payCallbacks is the host activity captured in onAttach, and submitData comes
                    // from the last onNextStep.
                    payCallbacks.onDataLoaded(bankInfo, submitData);
                }
                break;
            case 0:
                if (result != null) {
                    showBankInfoView(getView(), (CardBinTip) result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For code 0 the tips row is shown first. A PayException with a showable message then replaces
     * the bank name with that message, code 118051 clears the card-bin details without a message,
     * and every PayException is tracked with its code, message and level; other exceptions leave
     * only the row visible. For code 3 a showable message goes into the bank name slot when the
     * view exists and is also toasted, with the error code for a PayException; other errors go to
     * PayExceptionUtils.handleException.
     */
    @Override
    public void onRequestException(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "7028549480d03cd06acf6d6ab6878db1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "7028549480d03cd06acf6d6ab6878db1");
            return;
        }
        switch (requestCode) {
            case 0:
                bankTips.setVisibility(View.VISIBLE);
                View view = getView();
                if (e instanceof PayException && view != null) {
                    if (ExceptionUtils.canShowMessage(e)) {
                        showErrorMessage(e);
                        if (!hasSupportBanks()) {
                            view.findViewById(R.id.check_bank_limit).setVisibility(View.GONE);
                        }
                    } else if (((PayException) e).getCode() == 118051) {
                        hideBankInfoView(view);
                    }

                    AnalyseUtils.trackBid("b_ddzetyxk"
                            , new AnalyseUtils.MapBuilder()
                                    .add("code", ((PayException) e).getCode())
                                    .add("message", ((PayException) e).getErrorCodeStr())
                                    .add("level", ((PayException) e).getLevel()).build()
                    );
                }

                break;
            case 3:
                if (ExceptionUtils.canShowMessage(e)) {
                    if (getView() != null) {
                        showErrorMessage(e);
                    }
                    if (e instanceof PayException) {
                        ToastUtils.showWithCode(getActivity(), e.getMessage(), ((PayException) e).getErrorCodeStr());
                    } else {
                        ToastUtils.show(getActivity(), e.getMessage());
                    }
                } else {
                    PayExceptionUtils.handleException(getActivity(), e, 3);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Ends the code 3 progress state; the button is re-enabled only while the view exists, undoing
     * the disable done in onNextStep.
     */
    @Override
    public void onRequestFinal(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "63d416e5e918a0010dad51522cf8d190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "63d416e5e918a0010dad51522cf8d190");
            return;
        }
        switch (requestCode) {
            case 3:
                submitButton.stopProgress();

                View view = getView();
                if (view == null) {
                    return;
                }
                submitButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the submit button's progress only for code 3; card-bin requests under code 0 show no
     * progress.
     */
    @Override
    public void onRequestStart(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "c69e9355d60f57fce7070af516141279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "c69e9355d60f57fce7070af516141279");
            return;
        }
        switch (requestCode) {
            case 3:
                submitButton.startProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the camera: hides the custom keyboard if it is open, shows the scan layout,
     * clears scanned and makes scanBackground transparent. scanned must be false before
     * updateViewState runs, or that call would choose the result layout again; the base
     * updateViewState is reached only through the scan branch.
     */
    private void onRescan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b621d798b94f7c2caeec5c6322f1dce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b621d798b94f7c2caeec5c6322f1dce");
            return;
        }
        AnalyseUtils.trackEvent("b_t17ldr5w", "OCR重新扫描点击", null, AnalyseUtils.EventType.CLICK, -1);

        AnalyseUtils.trackBid("b_wgutritz", (Map) null);
        if (keyboardBuilder != null && keyboardBuilder.isShowing) {
            keyboardBuilder.hideKeyboard();
        }
        showScanLayout();
        scanned = false;

        scanBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        updateViewState();
    }

    /**
     * Routes clicks by view id: real_name_icon opens the help dialog if showUserName built one and
     * it is not already showing, btn_scan_again rescans, switch_manual goes to manual entry, and
     * submit_button submits. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "561303b55fe151c883264af0a31d96a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "561303b55fe151c883264af0a31d96a1");
            return;
        }
        if (v.getId() == R.id.real_name_icon) {
            if (realNameInfoDialog != null && !realNameInfoDialog.isShowing()) {
                realNameInfoDialog.show();
            }
        } else if (v.getId() == R.id.btn_scan_again) {
            onRescan();
        } else if (v.getId() == R.id.switch_manual) {
            switchToManualInput();
        } else if (v.getId() == R.id.submit_button) {
            onNextStep();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "462266ab35ca69e4ab2c2fd727fe3ed9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "462266ab35ca69e4ab2c2fd727fe3ed9");
            return;
        }
        // Reports the scan state on pause as well as on resume, so a scan completed during the
        // visit is reported as Y when the page is left.
        super.onPause();
        reportScanResult();
    }

    /**
     * Dismisses the real-name help dialog only when it is showing, then drops the reference; a
     * dialog that was built but never shown keeps its reference.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12f22328a6b7d43e448f0b751facd8be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12f22328a6b7d43e448f0b751facd8be");
            return;
        }
        if (realNameInfoDialog != null && realNameInfoDialog.isShowing()) {
            realNameInfoDialog.dismiss();
            realNameInfoDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the c_cmponmdw page view with S_RESULT set to Y after a successful scan and to N
     * otherwise.
     */
    private void reportScanResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ba5d875907aaaaddd72a906661bcc92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ba5d875907aaaaddd72a906661bcc92");
            return;
        }
        Map<String, Object> cfMap = new HashMap<>();
        if (scanned) {
            cfMap.put("S_RESULT", "Y");
        } else {
            cfMap.put("S_RESULT", "N");
        }
        AnalyseUtils.trackPageView((String) null, "c_cmponmdw", cfMap);
    }

    /**
     * Compares the submitted number with the scanner's output using TextUtils.equals, which also
     * treats two nulls as equal. A match logs rate code 200; any difference, including an edited
     * number or a null recognizedNumber, logs 1170001.
     */
    private void reportOcrResult(String inputCardName, String recognizedName) {
        if (PatchProxy.isSupport(new Object[]{inputCardName, recognizedName}, this, changeQuickRedirect, false, "191801f84e0c6b2da15a91affef9c922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputCardName, recognizedName}, this, changeQuickRedirect, false, "191801f84e0c6b2da15a91affef9c922");
            return;
        }
        if (TextUtils.equals(recognizedName, inputCardName)) {
            CatUtils.logRate("paybiz_recognise_bankcard_ocr", 200);
        } else {
            CatUtils.logRate("paybiz_recognise_bankcard_ocr", 1170001);
        }

    }
}
