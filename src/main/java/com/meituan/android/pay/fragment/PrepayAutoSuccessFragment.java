/*
 * Shows a small success panel after an automatic prepayment, built from a serialized Prepay passed
 * through the fragment arguments. newInstance stores the Prepay, onCreate reads it back, and
 * onViewCreated binds the title, the tips, an optional agreement row and one or two buttons.
 * Clicks on the close button and the action buttons log analytics events, call the host activity's
 * PrepaySuccessCallback when the host implements it, and then remove the fragment. The agreement
 * checkbox state is not kept in a field; it is read from the view at click time, so analytics
 * reflect any toggle the user made.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAgreement;
import com.meituan.android.pay.model.bean.PrepaySuccessButtons;
import com.meituan.android.pay.model.bean.PrepayTitle;
import com.meituan.android.pay.retrofit.PayRequestUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;

import java.util.Map;

/**
 * desc: 小美自动垫付成功-小窗UI
 */
public class PrepayAutoSuccessFragment extends PayBaseFragment implements View.OnClickListener {

    /**
     * 垫付成功dialog消失时回调.
     */
    public interface PrepaySuccessCallback {
        void onClickDeferredPayButton();
        /**
         * buttonUrl is the launch URL that onViewCreated stored as the left button's tag.
         */
        void onClickImmediatePayButton(String buttonUrl);
        void onClickPrepaySuccessDialogClose();
    }

    /**
     * Set only in onAttach, when the host activity implements the interface; otherwise it stays
     * null and every callback call is skipped.
     */
    public PrepaySuccessCallback callback;
    /**
     * Restored from the arguments in onCreate; it stays null when there are no arguments, and
     * onViewCreated then closes at once.
     */
    public Prepay prepay;

    public static PrepayAutoSuccessFragment newInstance(Prepay prepay) {
        PrepayAutoSuccessFragment ret = new PrepayAutoSuccessFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("extra_prepay", prepay);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Replaces whatever fragment occupies R.id.content. commitAllowingStateLoss lets this run
     * after the host has saved its state without throwing, at the cost of the transaction possibly
     * being lost on restore.
     */
    public void show(FragmentManager sfm) {
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        fragmentTransaction.replace(R.id.content, this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Callers run this after notifying the callback, so the host handles the click before the
     * fragment is removed.
     */
    private void dismiss() {
        getFragmentManager()
                .beginTransaction()
                .remove(PrepayAutoSuccessFragment.this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PrepaySuccessCallback) {
            callback = (PrepaySuccessCallback) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prepay = (Prepay) getArguments().getSerializable("extra_prepay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpay__fragment_prepay_auto_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without data, the host is told the dialog was closed and nothing is bound; the fragment
        // itself is not removed here.
        if (prepay == null) {
            if (callback != null) {
                callback.onClickPrepaySuccessDialogClose();
            }
            return;
        }

        view.findViewById(R.id.prepay_success_close).setOnClickListener(this);
        PrepayTitle title = prepay.getTitle();
        if (title != null) {
            TextView titleFirst = (TextView) view.findViewById(R.id.prepay_success_title_first);
            titleFirst.setText(title.getFirstLine());
            TextView titleSecond = (TextView) view.findViewById(R.id.prepay_success_title_second);
            titleSecond.setText(title.getSecondLine());
        }
        TextView tips = (TextView) view.findViewById(R.id.prepay_success_tips);
        tips.setText(prepay.getRepaymentTips());
        LinearLayout agreementContainer = (LinearLayout) view.findViewById(R.id.prepay_agreement_container);
        PrepayAgreement agreement = prepay.getAgreement();
        if (agreement != null && agreement.isDisplay()) {
            agreementContainer.setVisibility(View.VISIBLE);
            CheckBox agreementCheckbox = (CheckBox) view.findViewById(R.id.prepay_agreement_checkbox);
            // The checkbox is shown and enabled only when the agreement permits it. When hidden,
            // isAgreementChecked reports false whatever its checked state.
            if (agreement.isPermitCheckbox()) {
                agreementCheckbox.setVisibility(View.VISIBLE);
                agreementCheckbox.setEnabled(true);
                if (agreement.isChecked()) {
                    agreementCheckbox.setChecked(true);
                } else {
                    agreementCheckbox.setChecked(false);
                }
            } else {
                agreementCheckbox.setVisibility(View.GONE);
            }
            TextView agreementPrefix = (TextView) view.findViewById(R.id.prepay_agreement_prefix);
            agreementPrefix.setText(agreement.getAgreementPrefix());
            TextView agreementLink = (TextView) view.findViewById(R.id.prepay_agreement_link);
            agreementLink.setText(agreement.getAgreementName());
            agreementLink.setOnClickListener(this);
            // The URL rides on the view tag so onClick can open it without keeping the agreement
            // object.
            agreementLink.setTag(agreement.getAgreementUrl());
        } else {
            agreementContainer.setVisibility(View.GONE);
        }
        TextView buttonRight = (TextView) view.findViewById(R.id.prepay_success_right_btn);
        // The right button is always clickable; when successButtons is null it keeps the text from
        // the layout.
        buttonRight.setOnClickListener(this);
        PrepaySuccessButtons successButtons = prepay.getSuccessButtons();
        if (successButtons != null) {
            ImageView successImage = (ImageView) view.findViewById(R.id.prepay_success_image);
            // The same drawable serves as both placeholder and error image.
            WebpImageLoader.loadImage(successButtons.getImageUrl(),
                    successImage, R.drawable.mpay__prepay_img, R.drawable.mpay__prepay_img);
            buttonRight.setText(successButtons.getNoFunctionButtonText());
            // The second button appears only when both its text and URL are non-empty. For
            // example, text with an empty URL keeps the single-button layout, which
            // trackButtonClick later detects from the left button's visibility.
            if (!TextUtils.isEmpty(successButtons.getFunctionButtonText()) &&
                    !TextUtils.isEmpty(successButtons.getButtonLaunchUrl())) {
                view.findViewById(R.id.prepay_success_alert_divider).setVisibility(View.VISIBLE);
                TextView buttonLeft = (TextView) view.findViewById(R.id.prepay_success_left_btn);
                buttonLeft.setVisibility(View.VISIBLE);
                buttonLeft.setText(successButtons.getFunctionButtonText());
                buttonLeft.setTag(successButtons.getButtonLaunchUrl());
                buttonLeft.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close notifies the host before dismissing, matching the no-data path in onViewCreated.
        if (id == R.id.prepay_success_close) { //关闭
            if (callback != null) {
                callback.onClickPrepaySuccessDialogClose();
            }
            dismiss();
            AnalyseUtils.logBidEvent("b_fyfzxwcy", null);
        } else if (id == R.id.prepay_agreement_link) { //查看协议
            // The tag is null when the agreement URL was null, so an error is logged instead of
            // opening a link. This branch does not dismiss the panel.
            if (v.getTag() != null) {
                UriUtils.openUri(getContext(), (String) v.getTag());
            } else {
                CatUtils.logError("urlIsNull", "垫付成功弹窗中协议链接为空");
            }
            AnalyseUtils.logBidEvent("b_hdepczol", null);
            AnalyseUtils.logEvent("b_rez0t1qo", "点击“小美垫付协议”", null, AnalyseUtils.EventType.CLICK, -1);
        } else if (id == R.id.prepay_success_left_btn) { //双按钮中的 立即支付
            AnalyseUtils.logEvent("b_zohgbxcn", "点击立即支付垫款", buildCheckedParams(), AnalyseUtils.EventType.CLICK, -1);
            AnalyseUtils.logEvent("b_l1ov1n8r", "", buildAnalyseParams(), AnalyseUtils.EventType.CLICK, -1);
            AnalyseUtils.logBidEvent("b_1n32cwus", null);
            if (callback != null) {
                callback.onClickImmediatePayButton((String) v.getTag());
            }
            dismiss();
        } else if(id == R.id.prepay_success_right_btn) { //递延支付
            trackButtonClick();
            AnalyseUtils.logEvent("b_l1ov1n8r", "", buildAnalyseParams(), AnalyseUtils.EventType.CLICK, -1);
            AnalyseUtils.logBidEvent("b_87t2y4jh", null);
            if (callback != null) {
                callback.onClickDeferredPayButton();
            }
            dismiss();
        }
    }

    /**
     * Decides between the two-button and single-button events by checking whether the left button
     * is visible. If the view is already gone, the click is treated as single-button.
     */
    private void trackButtonClick() {
        boolean hasTwoButtons = false;
        View rootView = getView();
        if (rootView != null) {
            TextView leftButton = (TextView) rootView.findViewById(R.id.prepay_success_left_btn);
            hasTwoButtons = leftButton.getVisibility() == View.VISIBLE;
        }
        if (hasTwoButtons) {
            AnalyseUtils.logEvent("b_qfl50spr", "点击“双BTN-知道了”", buildCheckedParams(), AnalyseUtils.EventType.CLICK, -1);
        } else {
            AnalyseUtils.logEvent("b_3slrgnss", "点击“单BTN-知道了”", buildCheckedParams(), AnalyseUtils.EventType.CLICK, -1);
        }
    }

    /**
     * Returns null rather than a false value when unchecked, so the event is then logged with no
     * parameters at all.
     */
    private Map<String, Object> buildCheckedParams() {
        if (isAgreementChecked()) {
            return new AnalyseUtils.MapBuilder()
                    .put("IS_VALID", "TRUE")
                    .build();
        }
        return null;
    }

    /**
     * Combines the live checkbox state with scene, transaction and user values read through
     * PayRequestUtils.getParam.
     */
    private Map<String, Object> buildAnalyseParams() {
        return new AnalyseUtils.MapBuilder()
                .put("hasChecked", isAgreementChecked())
                .put("nb_scene", PayRequestUtils.getParam("nb_scene"))
                .put("trans_id", PayRequestUtils.getParam("trans_id"))
                .put("user_property", PayRequestUtils.getParam("user_property"))
                .build();
    }

    /**
     * Returns true only when the view exists and the checkbox is both visible and checked; any
     * other case, including a view not yet created or already destroyed, gives false.
     */
    private boolean isAgreementChecked() {
        View view = getView();
        if (view != null) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.prepay_agreement_checkbox);
            if (checkBox != null && checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean allowsBack() {
        return true;
    }
}
