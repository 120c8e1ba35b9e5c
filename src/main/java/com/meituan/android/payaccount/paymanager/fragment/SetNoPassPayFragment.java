/*
 * Drives a settings screen for password-free small payments, made up of a switch, up to four quota
 * buttons, an optional flash-pay switch, agreement links and a feedback dialog. onCreate reads the
 * identify response and the scene from the fragment arguments. onViewCreated copies the response
 * into noPassOn, defaultQuota, hasFlashPay and flashPayOpen, then builds the views from those
 * fields. Switch and quota actions all end in requestSetNoPassPay, which picks a request code and
 * operation from the current and target states and sends one request with this fragment as the
 * callback. onRequestSucc routes the answer by request code, and applyResponse rewrites the shared
 * state and views, so the switches reflect only confirmed server state.
 */
package com.meituan.android.payaccount.paymanager.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.pay.widget.GuidePopupWindowAlertBuilder;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.activity.SetNoPassPayActivity;
import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.android.payaccount.paymanager.bean.FeedbackItem;
import com.meituan.android.payaccount.paymanager.bean.SetNoPassPayResponse;
import com.meituan.android.payaccount.paymanager.bean.UserFeedback;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.Integers;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the quota buttons and as the IRequestCallback for every
 * request it sends, so all responses come back through onRequestSucc and onRequestException, keyed
 * by request code.
 */
public class SetNoPassPayFragment extends PayBaseFragment implements View.OnClickListener, IRequestCallback {
    /**
     * Each method of this class first checks PatchProxy.isSupport with this holder; when it
     * reports support, PatchProxy.accessDispatch runs instead and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request codes given to PayRetrofit.create; the callback methods branch on them, so each code
     * must map to one kind of set request.
     */
    private static final int REQUEST_OPEN_NO_PASS_PAY_PRESS = 500;
    /**
     * Used when password-free pay is being switched on from the off state; its success path is the
     * one that may show the bind-card alert.
     */
    private static final int REQUEST_OPEN_NO_PASS_PAY_FMP = 501;
    private static final int REQUEST_SET_LIMIT_NO_PASS_PAY = 502;
    private static final int REQUEST_CLOSE_NO_PASS_PAY = 503;
    private static final int REQUEST_OPEN_FLASH_PAY_PRESS = 505;
    private static final int REQUEST_CLOSE_FLASH_PAY = 506;
    /**
     * The feedback calls pass the literal 102, which equals this constant, so onRequestSucc still
     * matches them.
     */
    private static final int REQUEST_USER_FEEDBACK = 102;

    /**
     * Null when the arguments lacked it; onViewCreated then returns before binding any view, and
     * the later handlers must not run.
     */
    public WalletNoPswPayIdentifyResponse identifyResponse;
    public CellView noPassCell;
    public TextView descText;
    public LinearLayout quoteContainer;

    public CellView flashPayCell;
    public TextView flashPayDescText;

    /**
     * Confirmed server state, set by readResponseState and afterwards only by applyResponse; the
     * toggle handlers compare against these values to work out what to ask for.
     */
    public boolean noPassOn;
    public int defaultQuota;
    public boolean flashPayOpen;
    /**
     * Stays false unless the response carries a flash-pay block marked to be shown, and
     * flashPayOpen is read only in that case.
     */
    public boolean hasFlashPay;
    public String scene;

    /**
     * Both hold -1 while no feedback row is selected; a submit sends the id only when it is above
     * -1.
     */
    public int selectedFeedbackId;
    public int selectedFeedbackIndex;
    public Button submitButton;
    public Dialog feedbackDialog;
    /**
     * Keeps the close-flash-pay success text while the feedback dialog is open, so it can be
     * toasted once the feedback request succeeds.
     */
    public String message;

    // 0 quota button, 1 no-pass switch, 2 flash pay switch
    public int operateType;

    /**
     * Set on the first successful open so later successful opens do not show the bind-card alert
     * again.
     */
    @MTPayNeedToPersist
    public boolean bindCardAlertShown;

    /**
     * Packs the response and scene under the two keys that onCreate reads back; the key strings
     * must stay in step between the two methods.
     */
    public static SetNoPassPayFragment newInstance(WalletNoPswPayIdentifyResponse identifyResponse, String scene) {
        if (PatchProxy.isSupport(new Object[]{identifyResponse, scene}, null, changeQuickRedirect, true, "ae57a78345e2c273963330f80a0db21e", 4611686018427387904L)) {
            return (SetNoPassPayFragment) PatchProxy.accessDispatch(new Object[]{identifyResponse, scene}, null, changeQuickRedirect, true, "ae57a78345e2c273963330f80a0db21e");
        }
        SetNoPassPayFragment setNoPassFragment = new SetNoPassPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PswVerifyResponse", identifyResponse);
        bundle.putString("sceneForTransmission", scene);
        setNoPassFragment.setArguments(bundle);
        return setNoPassFragment;
    }

    /**
     * Starts the selection and operateType at -1 to mean nothing chosen or done yet.
     */
    public SetNoPassPayFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb9212cd2ceec6d962cf9143ed1576ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb9212cd2ceec6d962cf9143ed1576ef");
            return;
        }
        this.selectedFeedbackId = -1;
        this.selectedFeedbackIndex = -1;
        this.hasFlashPay = false;
        this.operateType = -1;
        this.bindCardAlertShown = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca82ebba37be6495fba3aa547378a76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca82ebba37be6495fba3aa547378a76f");
            return;
        }
        super.onCreate(bundle);
        // Without arguments both fields stay null, which makes onViewCreated skip the whole view
        // setup.
        if (getArguments() != null) {
            this.identifyResponse = (WalletNoPswPayIdentifyResponse) getArguments().getSerializable("PswVerifyResponse");
            this.scene = getArguments().getString("sceneForTransmission");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ef33cee35a2787123465a67e90622a6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ef33cee35a2787123465a67e90622a6");
        }
        return layoutInflater.inflate(R.layout.payaccount_set_no_pass_pay_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ba5df988dd7667414d3d4e1ba2c2f5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ba5df988dd7667414d3d4e1ba2c2f5d");
            return;
        }
        super.onViewCreated(view, bundle);
        // All of the setup below dereferences identifyResponse, so a missing response leaves the
        // layout inflated but unbound.
        if (this.identifyResponse == null) {
            return;
        }
        this.noPassCell = (CellView) view.findViewById(R.id.no_psw_set_cell);
        this.descText = (TextView) view.findViewById(R.id.desc_text);
        this.quoteContainer = (LinearLayout) view.findViewById(R.id.quote_item_container);
        this.flashPayCell = (CellView) view.findViewById(R.id.flash_pay_cell);
        this.flashPayDescText = (TextView) view.findViewById(R.id.flash_pay_desc_text);
        // The state must be read first, because the init steps and addQuotaButtons read noPassOn,
        // defaultQuota and the flash-pay flags.
        readResponseState();
        initNoPassCell();
        initFlashPayContainer(view);
        addQuotaButtons(this.defaultQuota);
        initAgreements(view);
    }

    private void readResponseState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "431aeefcc7b3ea95e1286f6c57b9ac73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "431aeefcc7b3ea95e1286f6c57b9ac73");
            return;
        }
        // Flash-pay state is copied only when the block is present and shown; otherwise
        // flashPayOpen keeps its default false.
        this.noPassOn = this.identifyResponse.isNoPassOn();
        this.defaultQuota = this.identifyResponse.getDefaultQuota();
        if (this.identifyResponse.getFlashPay() != null && this.identifyResponse.getFlashPay().isShowFlashPay()) {
            this.hasFlashPay = true;
            this.flashPayOpen = this.identifyResponse.getFlashPay().isFlashPayOpen();
        }
    }

    private void initNoPassCell() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7375684597d9da8fcf599d4021d82c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7375684597d9da8fcf599d4021d82c8");
            return;
        }
        // The checkbox is set before updateDescText because that method chooses its text from the
        // checkbox, not from noPassOn.
        this.noPassCell.setCheckBoxStatus(this.noPassOn);
        this.noPassCell.setCheckBoxClickListener(this::onNoPassCellClick);
        updateDescText(this.defaultQuota);
    }

    /**
     * Both switch listeners delegate to toggle methods, which read the confirmed state rather than
     * the checkbox.
     */
    private void onNoPassCellClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dde98461988e2f6d47efcf4b37463b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dde98461988e2f6d47efcf4b37463b5b");
            return;
        }
        toggleNoPassPay();
    }

    private void initFlashPayContainer(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13be7ce09f41a0de8826fa2937818c82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13be7ce09f41a0de8826fa2937818c82");
        } else if (this.hasFlashPay) {
            // The checkbox is set before updateFlashPayDesc,
            // which picks its text from the checkbox state.
            view.findViewById(R.id.flash_pay_container).setVisibility(View.VISIBLE);
            this.flashPayCell.setCheckBoxStatus(this.flashPayOpen);
            this.flashPayCell.setCheckBoxClickListener(this::onFlashPayCellClick);
            // An empty message keeps the title the layout already has.
            if (!TextUtils.isEmpty(this.identifyResponse.getFlashPay().getMessage())) {
                this.flashPayCell.setTitle(this.identifyResponse.getFlashPay().getMessage());
            }
            updateFlashPayDesc();
        } else {
            view.findViewById(R.id.flash_pay_container).setVisibility(View.GONE);
        }
    }

    private void onFlashPayCellClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9631c5296b8cc1fdd74db1435a789baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9631c5296b8cc1fdd74db1435a789baa");
            return;
        }
        toggleFlashPay();
    }

    @SuppressLint({"InflateParams"})
    private void addQuotaButtons(int quota) {
        Object[] objArr = {Integer.valueOf(quota)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51fa8366c6af7dc9c5bbb3339f3946c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51fa8366c6af7dc9c5bbb3339f3946c1");
        } else if (this.identifyResponse.getQuotas() == null || this.identifyResponse.getQuotas().length == 0) {
            this.quoteContainer.setVisibility(View.GONE);
        } else {
            this.quoteContainer.setVisibility(View.VISIBLE);
            int[] quotas = this.identifyResponse.getQuotas();
            // At most four buttons are built; with quotas {200, 500, 800, 1000, 2000} the first
            // four appear and 2000 is never offered.
            int min = Math.min(4, quotas.length);
            int index = 0;
            while (index < min) {
                View quotaView = LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_quote_button, (ViewGroup) null);
                // The tag carries the amount; onClick and updateQuotaButtons read it back as an
                // Integer to compare with the current quota.
                quotaView.setTag(Integer.valueOf(quotas[index]));
                ImageView imageView = (ImageView) quotaView.findViewById(R.id.quote);
                TextView textView = (TextView) quotaView.findViewById(R.id.quota_text);
                // Three styles: pressed for the button matching the quota while password-free pay
                // is on, a greyed style for every button while it is off, and unpressed for the
                // rest. With noPassOn true and quota 500, the 500 button is pressed and 200 is
                // unpressed.
                if (this.noPassOn && quotas[index] == quota) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_pressed));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__white));
                } else if (!this.noPassOn) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_close));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__text_color_4));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_unpressed));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__base_green));
                }
                textView.setText(getString(R.string.payaccount_set_no_pass_pay_quota, Integer.valueOf(quotas[index])));
                quotaView.setOnClickListener(this);
                // A width of 0 with weight 1 makes the buttons share the row width equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TransferUtils.dip2px((Context) getActivity(), 0.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                this.quoteContainer.addView(quotaView, layoutParams);
                index++;
            }
        }
    }

    private void initAgreements(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6253bf2445c3b8c9ab46bc2601d5327e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6253bf2445c3b8c9ab46bc2601d5327e");
            return;
        }
        // Agreement views are appended after what the layout already holds in the content
        // container, and null entries are skipped.
        if (this.identifyResponse.getAgreements() != null && this.identifyResponse.getAgreements().size() > 0) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content);
            for (Agreement agreement : this.identifyResponse.getAgreements()) {
                if (agreement != null) {
                    AgreementView agreementView = new AgreementView(getContext(), null);
                    agreementView.setAgreement(toAgreementBean(agreement));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.paycommon__global_padding);
                    // The side margins come from a dimension resource, but the top margin of 8 is
                    // in raw pixels.
                    layoutParams.setMargins(dimensionPixelSize, 8, dimensionPixelSize, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    linearLayout.addView(agreementView, layoutParams);
                }
            }
        }
    }

    /**
     * Reads the checkbox, so callers must set the checkbox before calling this.
     */
    private void updateDescText(int quota) {
        Object[] objArr = {Integer.valueOf(quota)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1210fb0be226b6de56156eb867342a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1210fb0be226b6de56156eb867342a8");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // When off, the off text is shown only if present; an empty one leaves the previous text
        // on screen.
        if (!this.noPassCell.isCheckBoxChecked()) {
            if (!TextUtils.isEmpty(this.identifyResponse.getNoPassOffInfo())) {
                this.descText.setText(this.identifyResponse.getNoPassOffInfo());
            }
        } else if (this.identifyResponse.getNoPassOnInfo() != null && !TextUtils.isEmpty(this.identifyResponse.getNoPassOnInfo().getTipHead()) && !TextUtils.isEmpty(this.identifyResponse.getNoPassOnInfo().getTipTail())) {
            sb.append(this.identifyResponse.getNoPassOnInfo().getTipHead());
            sb.append(quota);
            sb.append(this.identifyResponse.getNoPassOnInfo().getTipTail());
            this.descText.setText(sb.toString());
        }
    }

    /**
     * Re-styles the buttons created by addQuotaButtons with the same three rules; it relies on
     * every child of the container being a FrameLayout tagged with an Integer.
     */
    private void updateQuotaButtons(int quota) {
        Object[] objArr = {Integer.valueOf(quota)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7912a8f74ccaa3427519bc6ac7a8ecf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7912a8f74ccaa3427519bc6ac7a8ecf5");
            return;
        }
        for (int index = 0; index < this.quoteContainer.getChildCount(); index++) {
            FrameLayout frameLayout = (FrameLayout) this.quoteContainer.getChildAt(index);
            ImageView imageView = (ImageView) frameLayout.findViewById(R.id.quote);
            TextView textView = (TextView) frameLayout.findViewById(R.id.quota_text);
            if (!this.noPassOn || ((Integer) frameLayout.getTag()).intValue() != quota) {
                if (!this.noPassOn) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_close));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__text_color_4));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_unpressed));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__base_green));
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_pressed));
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__white));
            }
        }
    }

    /**
     * Chooses open or close text from the flash-pay checkbox state; an empty string for that state
     * leaves the previous text in place.
     */
    private void updateFlashPayDesc() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3707f6d44499c1569abba25f4afc1535", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3707f6d44499c1569abba25f4afc1535");
            return;
        }
        if (this.identifyResponse.getFlashPay() != null) {
            if (this.flashPayCell.isCheckBoxChecked()) {
                if (!TextUtils.isEmpty(this.identifyResponse.getFlashPay().getOpenContent())) {
                    this.flashPayDescText.setText(this.identifyResponse.getFlashPay().getOpenContent());
                }
            } else if (!TextUtils.isEmpty(this.identifyResponse.getFlashPay().getCloseContent())) {
                this.flashPayDescText.setText(this.identifyResponse.getFlashPay().getCloseContent());
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb98780b5816b53af4499fd5c90ab2cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb98780b5816b53af4499fd5c90ab2cd");
        } else if (view.getId() == R.id.quote_wrap) {
            // operateType 0 is not sent, since requestSetNoPassPay passes it only when above 0.
            this.operateType = 0;
            // A tap sends a request only when password-free pay is on and the amount differs from
            // the current quota; tapping the selected amount or any button while off does nothing.
            if (this.noPassOn && ((Integer) view.getTag()).intValue() != this.defaultQuota) {
                requestSetNoPassPay(this.noPassOn, ((Integer) view.getTag()).intValue(), this.flashPayOpen);
            }
            // The tap is logged whenever the feature is on, even when no request goes out.
            if (this.noPassOn) {
                AnalyseUtils.logEvent("b_d6kdcfgb", "设置小额免密页面_调额按钮", new AnalyseUtils.MapBuilder().add("scene", this.scene).add("money", view.getTag()).build(), AnalyseUtils.EventType.CLICK, -1);
            }
        }
    }

    /**
     * Opens or closes password-free pay, confirming first when closing would also switch off an
     * open flash pay.
     */
    private void toggleNoPassPay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "396a25318b5a4e4b73b7f8e91f7a3d56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "396a25318b5a4e4b73b7f8e91f7a3d56");
            return;
        }
        // Puts the checkbox back to the confirmed state, so it changes only when applyResponse
        // handles a successful answer.
        this.noPassCell.setCheckBoxStatus(this.noPassOn);
        this.operateType = 1;
        if (!this.noPassOn) {
            // Opening from off asks for flash pay on as well; requestSetNoPassPay then sends code
            // 501, operation 1, and flash operation 1 when flash pay is shown but closed.
            requestSetNoPassPay(!this.noPassOn, this.defaultQuota, !this.noPassOn);
            trackToggleEvent("open");
        } else if (!this.hasFlashPay || !this.flashPayOpen) {
            // Closing without an open flash pay needs no confirmation.
            requestSetNoPassPay(!this.noPassOn, this.defaultQuota, !this.noPassOn);
            trackToggleEvent("close");
        } else {
            // The dialog cannot be cancelled, so the user must pick keep, which only dismisses it,
            // or close, which sends the request.
            new PayDialog.Builder(getActivity()).setMessage(getString(R.string.payaccount_close_no_psw_alert)).setLeftButton(getString(R.string.payaccount_keep_using), SetNoPassPayFragment::onKeepNoPassPayClick).setRightButton(getString(R.string.payaccount_close), this::onCloseNoPassPayClick).setCancelable(false).setEmphasizeRightButton(true).build().show();
        }
    }

    private static void onKeepNoPassPayClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "24eafb307ecd3556f356d1dfd95fc6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "24eafb307ecd3556f356d1dfd95fc6f4");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onCloseNoPassPayClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4b8f6c9f9d40c0fa44a364abbaecd03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4b8f6c9f9d40c0fa44a364abbaecd03");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // With flash pay open this sends code 503, operation 3 and flash operation 0, so closing
        // password-free pay also asks to close flash pay.
        requestSetNoPassPay(!this.noPassOn, this.defaultQuota, !this.noPassOn);
        trackToggleEvent("close");
    }

    /**
     * Flash pay can be changed only while password-free pay is on; otherwise a toast is shown and
     * nothing is sent.
     */
    private void toggleFlashPay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f82dbacd07ad1acd1475fa7e3d54c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f82dbacd07ad1acd1475fa7e3d54c34");
            return;
        }
        // Reverts the checkbox to the confirmed state until the server answers.
        this.flashPayCell.setCheckBoxStatus(this.flashPayOpen);
        this.operateType = 2;
        if (this.noPassOn) {
            if (this.flashPayOpen) {
                new PayDialog.Builder(getActivity()).setMessage(getString(R.string.payaccount_close_flash_pay_alert)).setLeftButton(getString(R.string.payaccount_keep_using), SetNoPassPayFragment::onKeepFlashPayClick).setRightButton(getString(R.string.payaccount_close), this::onCloseFlashPayClick).setCancelable(false).setEmphasizeRightButton(true).build().show();
            } else {
                // Opening keeps the current quota, so requestSetNoPassPay turns code 500 into 505
                // with flash operation 1.
                requestSetNoPassPay(this.noPassOn, this.defaultQuota, !this.flashPayOpen);
            }
            return;
        }
        ToastUtils.showToast(getActivity(), getString(R.string.payaccount_open_flash_pay_fail_toast));
    }

    private static void onKeepFlashPayClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dc0fa62fad117bdc6e29da4bd7edc71e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dc0fa62fad117bdc6e29da4bd7edc71e");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onCloseFlashPayClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00932a7ba1392cb3698ad7c8f64cedb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00932a7ba1392cb3698ad7c8f64cedb5");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Closing keeps the current quota, so requestSetNoPassPay turns code 500 into 506 with
        // flash operation 0.
        requestSetNoPassPay(this.noPassOn, this.defaultQuota, !this.flashPayOpen);
    }

    /**
     * A null response or a missing no-password block leaves every field and view as it was.
     */
    private void applyResponse(SetNoPassPayResponse setNoPassPayResponse) {
        Object[] objArr = {setNoPassPayResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d82851cc4d32378759273c09272de2f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d82851cc4d32378759273c09272de2f9");
        } else if (setNoPassPayResponse != null && setNoPassPayResponse.getNoPwdPay() != null) {
            this.noPassOn = setNoPassPayResponse.getNoPwdPay().isNoPassOn();
            // The checkbox is updated before updateDescText, which reads it.
            this.noPassCell.setCheckBoxStatus(this.noPassOn);
            this.defaultQuota = setNoPassPayResponse.getNoPwdPay().getDefaultQuota();
            updateDescText(this.defaultQuota);
            updateQuotaButtons(this.defaultQuota);
            // Flash-pay state is only refreshed when the flash-pay row exists, so a hidden row
            // never picks up state.
            if (this.hasFlashPay) {
                this.flashPayOpen = setNoPassPayResponse.getNoPwdPay().isFlashPayOpen();
                this.flashPayCell.setCheckBoxStatus(this.flashPayOpen);
                updateFlashPayDesc();
            }
        }
    }

    /**
     * Derives the request code and operation from the confirmed noPassOn and defaultQuota against
     * the targets, then sends one request whose callbacks come back to this fragment.
     */
    private void requestSetNoPassPay(boolean noPassOnTarget, int quota, boolean flashPayOpenTarget) {
        int requestCode;
        int operation;
        // 0 closes flash pay, 1 opens it, -1 leaves it unchanged
        int flashPayOperation = 0;
        Object[] objArr = {Byte.valueOf(noPassOnTarget ? (byte) 1 : 0), Integer.valueOf(quota), Byte.valueOf(flashPayOpenTarget ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a51e991a40d6f8f665f38870b3eefec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a51e991a40d6f8f665f38870b3eefec2");
            return;
        }
        // From on: closing gives 503 with operation 3, a new amount gives 502 with operation 2,
        // and anything else gives 500 with operation 1. From off: opening gives 501 with operation
        // 1.
        if (this.noPassOn) {
            if (!noPassOnTarget) {
                requestCode = REQUEST_CLOSE_NO_PASS_PAY;
                operation = 3;
            } else if (this.defaultQuota != quota) {
                requestCode = REQUEST_SET_LIMIT_NO_PASS_PAY;
                operation = 2;
            } else {
                requestCode = REQUEST_OPEN_NO_PASS_PAY_PRESS;
                operation = 1;
            }
        } else if (!noPassOnTarget) {
            requestCode = REQUEST_OPEN_NO_PASS_PAY_PRESS;
            operation = 3;
        } else {
            requestCode = REQUEST_OPEN_NO_PASS_PAY_FMP;
            operation = 1;
        }
        // A flash-pay change overrides the code only when the base code is 500. For example, on,
        // quota 500 kept, flash open to closed gives 506 with flash operation 0; on, quota 500 to
        // 1000 with flash unchanged gives 502 with flash operation -1.
        if (this.hasFlashPay) {
            if (this.flashPayOpen && !flashPayOpenTarget) {
                if (requestCode == REQUEST_OPEN_NO_PASS_PAY_PRESS) {
                    requestCode = REQUEST_CLOSE_FLASH_PAY;
                }
            } else if (this.flashPayOpen || !flashPayOpenTarget) {
                flashPayOperation = -1;
            } else {
                if (requestCode == REQUEST_OPEN_NO_PASS_PAY_PRESS) {
                    requestCode = REQUEST_OPEN_FLASH_PAY_PRESS;
                }
                flashPayOperation = 1;
            }
        } else {
            flashPayOperation = -1;
        }
        // The new quota and the current defaultQuota are sent as strings, and negative flash
        // operations and operateType 0 or -1 are sent as null. For the 500-to-1000 change this
        // sends "2", "1000", "500", device info, null and null.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, requestCode).setNoPassPay(String.valueOf(operation), String.valueOf(quota), String.valueOf(this.defaultQuota), SystemInfoUtils.getDeviceInfo((Context) getActivity()), flashPayOperation >= 0 ? String.valueOf(flashPayOperation) : null, this.operateType > 0 ? String.valueOf(this.operateType) : null);
    }

    /**
     * Returns null for a null agreement; the result is marked not checkable.
     */
    private AgreementBean toAgreementBean(Agreement agreement) {
        Object[] objArr = {agreement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6a294825428080e4aa33fae23c006ec", 4611686018427387904L)) {
            return (AgreementBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6a294825428080e4aa33fae23c006ec");
        } else if (agreement == null) {
            return null;
        } else {
            AgreementBean agreementBean = new AgreementBean();
            agreementBean.setName(agreement.getAgreementName());
            agreementBean.setAgreementPrefix(agreement.getAgreementPrefix());
            agreementBean.setUrl(agreement.getAgreementUrl());
            agreementBean.setCanCheck(false);
            return agreementBean;
        }
    }

    @SuppressLint({"InflateParams"})
    private void showFeedbackDialog(UserFeedback userFeedback) {
        Object[] objArr = {userFeedback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5397f755c0f913a2a5865ab85ab0fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5397f755c0f913a2a5865ab85ab0fb5");
            return;
        }
        // Only the null check uses the argument; the title and the list rows below are read from
        // the identify response's flash-pay feedback.
        if (userFeedback == null) {
            return;
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_feeback_dialog, (ViewGroup) null);
        this.feedbackDialog = new Dialog(getActivity(), R.style.payaccount_TransparentDialog);
        ((TextView) dialogView.findViewById(R.id.title)).setText(userFeedback.getTip());
        this.submitButton = (Button) dialogView.findViewById(R.id.submit);
        this.submitButton.setOnClickListener(this::onFeedbackSubmitClick);
        ((ImageView) dialogView.findViewById(R.id.close_btn)).setOnClickListener(this::onFeedbackCloseClick);
        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.content);
        // Added in code rather than from the layout so that its onMeasure cap on height applies.
        MyListView myListView = new MyListView(getActivity());
        linearLayout.addView(myListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty or null selection list leaves the list without an adapter, so no rows appear.
        if (!CollectionUtils.isEmpty((Collection) this.identifyResponse.getFlashPay().getUserFeedback().getSelectList())) {
            myListView.setAdapter(new FeedbackAdapter(getActivity(), this.identifyResponse.getFlashPay().getUserFeedback().getSelectList()));
        }
        // The transparent selector hides the default highlight; the checked row is shown by the
        // adapter's checkbox instead.
        myListView.setSelector(new ColorDrawable(0));
        myListView.setDivider(getResources().getDrawable(R.drawable.payaccount_padding_divider));
        myListView.setOnItemClickListener(this::onFeedbackItemClick);
        // The dialog cannot be dismissed by back or outside touches, so only submit or close ends
        // it.
        this.feedbackDialog.setCancelable(false);
        this.feedbackDialog.setCanceledOnTouchOutside(false);
        this.feedbackDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.feedbackDialog.show();
    }

    /**
     * Dismisses the dialog and sends the chosen id, if any; the toast held in message appears only
     * after that request succeeds.
     */
    private void onFeedbackSubmitClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61b02e03651fc30731c1c1b7b3fa35c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61b02e03651fc30731c1c1b7b3fa35c7");
            return;
        }
        if (this.feedbackDialog != null) {
            this.feedbackDialog.dismiss();
        }
        if (this.selectedFeedbackId > -1) {
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 102).sendUserFeedback(String.valueOf(this.selectedFeedbackId), this.identifyResponse.getFlashPay().getUserFeedback().getType());
        }
        // The selection is cleared so a later dialog starts with nothing chosen.
        this.selectedFeedbackIndex = -1;
        this.selectedFeedbackId = -1;
    }

    private void onFeedbackCloseClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0c08bf5448152ecb11e71e589d4301d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0c08bf5448152ecb11e71e589d4301d");
            return;
        }
        if (this.feedbackDialog != null) {
            this.feedbackDialog.dismiss();
        }
        // Closing the dialog still sends a feedback request, with "0" in place of a chosen id.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 102).sendUserFeedback("0", this.identifyResponse.getFlashPay().getUserFeedback().getType());
        this.selectedFeedbackIndex = -1;
        this.selectedFeedbackId = -1;
    }

    private void onFeedbackItemClick(AdapterView adapterView, View view, int position, long id) {
        Object[] objArr = {adapterView, view, Integer.valueOf(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "328afe46c7eedacd49825b5a434b200a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "328afe46c7eedacd49825b5a434b200a");
            return;
        }
        // Stores both the item id to send and the row position that the adapter compares with.
        this.selectedFeedbackId = ((FeedbackItem) adapterView.getAdapter().getItem(position)).getId();
        this.submitButton.setEnabled(true);
        this.selectedFeedbackIndex = position;
        ((FeedbackAdapter) adapterView.getAdapter()).notifyDataSetChanged();
    }

    class FeedbackAdapter extends PayBaseAdapter<FeedbackItem> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FeedbackAdapter(Context context, ArrayList<FeedbackItem> arrayList) {
            super(context, arrayList);
            Object[] objArr = {SetNoPassPayFragment.this, context, arrayList};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47f7a07f8640a1d60ec5f1329913e4bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47f7a07f8640a1d60ec5f1329913e4bd");
            }
        }

        @Override // android.widget.Adapter
        @SuppressLint({"InflateParams"})
        public View getView(int position, View view, ViewGroup viewGroup) {
            Object[] objArr = {Integer.valueOf(position), view, viewGroup};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "908cabe7b3950e5d0912664397bf685b", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "908cabe7b3950e5d0912664397bf685b");
            }
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.payaccount_feedback_item, (ViewGroup) null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(getItem(position).getMessage());
            // Checked only for the row at selectedFeedbackIndex; setting false on the others
            // clears state left over from recycled rows.
            if (position == SetNoPassPayFragment.this.selectedFeedbackIndex) {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(true);
            } else {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(false);
            }
            return view;
        }
    }

    /**
     * The height grows with its rows up to the max height dimension, after which the list scrolls.
     */
    static class MyListView extends ListView {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyListView(Context context) {
            super(context);
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e2e31f3252cd8b75cf33aa35d01210d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e2e31f3252cd8b75cf33aa35d01210d");
            }
        }

        @Override // android.widget.ListView
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a39683759c17aadf795210f1280e5bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a39683759c17aadf795210f1280e5bd");
                return;
            }
            // The incoming height spec is replaced, so the parent's height limit is ignored and
            // the list is measured AT_MOST the dimension, while the width spec passes through
            // unchanged.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.payaccount_feedback_content_max_height), View.MeasureSpec.AT_MOST));
        }
    }

    private void showBindCardAlert() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7687c43b15f933f3ee9eb21760b7f75d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7687c43b15f933f3ee9eb21760b7f75d");
        } else if (this.identifyResponse.isNeedBindCard() && this.identifyResponse.getBindCardAlert() != null) {
            // The popup is anchored to the activity's decor view, and both buttons get the builder
            // so they can dismiss its window.
            GuidePopupWindowAlertBuilder guidePopupWindowAlertBuilder = new GuidePopupWindowAlertBuilder(getActivity(), getActivity().getWindow().getDecorView());
            guidePopupWindowAlertBuilder.setImageResource(R.drawable.payaccount_bind_card_guide_image).setContent(this.identifyResponse.getBindCardAlert().getContent()).setLeftText(this.identifyResponse.getBindCardAlert().getLeftContent()).setRightText(this.identifyResponse.getBindCardAlert().getRightContent()).setLeftClickListener(view -> onBindCardAlertCancel(guidePopupWindowAlertBuilder, view)).setRightClickListener(view -> onBindCardAlertConfirm(guidePopupWindowAlertBuilder, view)).show();
        }
    }

    /**
     * Cancel only dismisses the popup and sends nothing.
     */
    private static void onBindCardAlertCancel(GuidePopupWindowAlertBuilder guidePopupWindowAlertBuilder, View view) {
        Object[] objArr = {guidePopupWindowAlertBuilder, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7d7b86f8afcd76960579ecc3db4ec35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7d7b86f8afcd76960579ecc3db4ec35");
            return;
        }
        guidePopupWindowAlertBuilder.getPopupWindow().dismiss();
    }

    private void onBindCardAlertConfirm(GuidePopupWindowAlertBuilder guidePopupWindowAlertBuilder, View view) {
        Object[] objArr = {guidePopupWindowAlertBuilder, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c54bea86553ab930aabd9f41f57c11f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c54bea86553ab930aabd9f41f57c11f2");
            return;
        }
        // The URL request is sent under code 45, and the popup closes at once without waiting;
        // onRequestSucc later opens the returned URL.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 45).getBindCardUrl("106", null, null, null, null);
        guidePopupWindowAlertBuilder.getPopupWindow().dismiss();
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestSucc(int requestCode, Object result) {
        Object[] objArr = {Integer.valueOf(requestCode), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c123ea0d5d5175fc72c255c78a2df28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c123ea0d5d5175fc72c255c78a2df28");
        } else if (requestCode == REQUEST_OPEN_NO_PASS_PAY_FMP) {
            SetNoPassPayResponse setNoPassPayResponse = (SetNoPassPayResponse) result;
            applyResponse(setNoPassPayResponse);
            ToastUtils.showTypedToast(getActivity(), setNoPassPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            if (!this.bindCardAlertShown) {
                this.bindCardAlertShown = true;
                showBindCardAlert();
            }
        } else if (requestCode == REQUEST_CLOSE_FLASH_PAY) {
            SetNoPassPayResponse setNoPassPayResponse = (SetNoPassPayResponse) result;
            applyResponse(setNoPassPayResponse);
            this.message = setNoPassPayResponse.getMessage();
            if (this.identifyResponse.getFlashPay().isNeedUserFeedBack()) {
                showFeedbackDialog(this.identifyResponse.getFlashPay().getUserFeedback());
                AnalyseUtils.logBidEvent("b_yxtmg62u", new AnalyseUtils.MapBuilder().add("message", "有反馈弹窗").build());
            } else if (!TextUtils.isEmpty(this.message)) {
                ToastUtils.showTypedToast(getActivity(), this.message, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                AnalyseUtils.logBidEvent("b_yxtmg62u", new AnalyseUtils.MapBuilder().add("message", " 无反馈弹窗").build());
            }
        } else if (Integers.contains(requestCode, REQUEST_OPEN_NO_PASS_PAY_PRESS, REQUEST_CLOSE_NO_PASS_PAY, REQUEST_SET_LIMIT_NO_PASS_PAY, REQUEST_OPEN_FLASH_PAY_PRESS)) {
            SetNoPassPayResponse setNoPassPayResponse = (SetNoPassPayResponse) result;
            applyResponse(setNoPassPayResponse);
            ToastUtils.showTypedToast(getActivity(), setNoPassPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            AnalyseUtils.logBidEvent("b_nwn986ie", (Map) null);
        } else {
            // A non-empty bind-card URL is opened with request code 66, which onActivityResult
            // checks; an empty one does nothing.
            if (requestCode == 45) {
                GenUrlResponse genUrlResponse = (GenUrlResponse) result;
                if (!TextUtils.isEmpty(genUrlResponse.getUrl())) {
                    MeituanPayAPI.openUrlForResult(getActivity(), genUrlResponse.getUrl(), 66);
                }
            } else if (requestCode == REQUEST_USER_FEEDBACK && !TextUtils.isEmpty(this.message)) {
                ToastUtils.showTypedToast(getActivity(), this.message, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                this.message = "";
            }
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestException(int requestCode, Exception e) {
        Object[] objArr = {Integer.valueOf(requestCode), e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "327102763f02adc4ab79d8da5619fd87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "327102763f02adc4ab79d8da5619fd87");
        } else if (Integers.contains(requestCode, REQUEST_OPEN_NO_PASS_PAY_PRESS, REQUEST_OPEN_NO_PASS_PAY_FMP, REQUEST_CLOSE_NO_PASS_PAY, REQUEST_SET_LIMIT_NO_PASS_PAY, REQUEST_OPEN_FLASH_PAY_PRESS, REQUEST_CLOSE_FLASH_PAY) && (e instanceof PayException) && ((PayException) e).getLevel() == 1) {
            ToastUtils.showTypedToast(getActivity(), e.getMessage(), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
        } else {
            ExceptionUtils.handleException(getActivity(), e, SetNoPassPayActivity.class);
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestFinal(int requestCode) {
        Object[] objArr = {Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e272ca3c239245ee32321aca9d8c73a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e272ca3c239245ee32321aca9d8c73a");
        } else {
            // Paired with onRequestStart so the progress indicator shown for any request is hidden
            // when it ends, on success or failure.
            hideProgress();
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestStart(int requestCode) {
        Object[] objArr = {Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1977c3a972b6e597e2efe6d88a8cc6b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1977c3a972b6e597e2efe6d88a8cc6b2");
        } else {
            // Shows progress in the style BrandUtils reports, for every request code alike.
            showProgress(BrandUtils.getProgressType());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0045251b040c90c3970d0894f179ab1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0045251b040c90c3970d0894f179ab1b");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on RESULT_OK from request 66 with a non-null intent whose pay_result is
        // not 1 and whose exception_code is 500202. Then the bank card list is brought back to the
        // top.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK && intent != null && intent.getIntExtra("pay_result", -1) != 1 && intent.getIntExtra("exception_code", 0) == 500202) {
            BankCardListActivity.clearTopToSelf(getActivity());
        }
    }

    /**
     * Logs a switch action with the scene and the trigger, either "open" or "close".
     */
    private void trackToggleEvent(String trigger) {
        Object[] objArr = {trigger};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bad789ccc89373da7b1aa8cc1539102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bad789ccc89373da7b1aa8cc1539102");
        } else {
            AnalyseUtils.logEvent("b_dbu95p0p", "设置小额免密页面_提示开关", new AnalyseUtils.MapBuilder().add("scene", this.scene).add("trigger", trigger).build(), AnalyseUtils.EventType.CLICK, -1);
        }
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436314450aabc09dc6e926884480a843", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436314450aabc09dc6e926884480a843");
        }
        // Adds the scene to the properties the base class supplies.
        HashMap<String, Object> pageProperties = super.getPageProperties();
        pageProperties.put("scene", this.scene);
        return pageProperties;
    }

    @Override
    public String getPageCid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns a fixed page id unless the call is redirected.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "442a386333571aab44d8efda7d20572f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "442a386333571aab44d8efda7d20572f") : "c_1ivg8obq";
    }
}
