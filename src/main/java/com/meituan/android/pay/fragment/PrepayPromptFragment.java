/*
 * Shows a prepay prompt screen built from a serializable Prepay model and reports the user's
 * choice to the host activity. newInstance packs the model and plan type into arguments, onCreate
 * reads them back, and onViewCreated fills in the title, repayment tips, the optional agreement
 * row and the buttons. When the agreement check box is user-operable, its state decides whether
 * the use button is enabled. onClick routes clicks by view id, and each target URL travels in the
 * view tag set during binding. Every close, use or change-card click notifies the callback, if the
 * activity implements it, and then removes the fragment.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAgreement;
import com.meituan.android.pay.model.bean.PrepayPromptButtons;
import com.meituan.android.pay.model.bean.PrepayTitle;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PrepayPromptFragment extends PayBaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate; it stays null when no arguments were set, and
     * onViewCreated then closes at once.
     */
    public Prepay prepay;
    /**
     * Kept as a field so the check-box listener can toggle it after binding.
     */
    public TextView useButton;
    /**
     * Only set when the host activity implements the interface; every call site null-checks it, so
     * a host without it simply gets no notifications.
     */
    public PrepayPromptCallback callback;
    /**
     * Defaults to 1 when the argument is missing; sent as the "plan" entry when the use button is
     * pressed.
     */
    public int planType;

    public static PrepayPromptFragment newInstance(Prepay prepay, int planType) {
        PrepayPromptFragment fragment = new PrepayPromptFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_prepay", prepay);
        args.putInt("extra_plan_type", planType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces whatever fragment sits in the content container; commitAllowingStateLoss lets this
     * run even after the activity has saved its state, but the change may then be lost on restore.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.content, this);
        ft.commitAllowingStateLoss();
    }

    /**
     * Also commits allowing state loss, so click handlers can call it after state save without
     * throwing; it needs getFragmentManager to be non-null, which holds while the fragment is
     * attached.
     */
    private void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public boolean shouldIntercept() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PrepayPromptCallback) {
            callback = (PrepayPromptCallback) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prepay = (Prepay) getArguments().getSerializable("extra_prepay");
            planType = getArguments().getInt("extra_plan_type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpay__fragment_prepay_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a model there is nothing to draw, so the host is told the prompt was closed and
        // the fragment removes itself.
        if (prepay == null) {
            if (callback != null) {
                callback.onClickPrepayPromptDialogClose();
            }
            dismiss();
            return;
        }

        // 绑定关闭事件
        view.findViewById(R.id.prepay_promotion_close).setOnClickListener(this);

        useButton = view.findViewById(R.id.prepay_use_btn);

        // 填写标题
        PrepayTitle title = prepay.getTitle();
        // With no title supplied, the view keeps its layout text.
        if (title != null) {
            TextView PrepayPromotionTitleFirst = view.findViewById(R.id.prepay_promotion_title_first);
            PrepayPromotionTitleFirst.setText(title.getFirstLine());
        }
        // 填写还款信息
        ((TextView) view.findViewById(R.id.prepay_promotion_tips)).setText(prepay.getRepaymentTips());

        // 填写《垫付协议》
        LinearLayout prepayAgreementContainer = view.findViewById(R.id.prepay_agreement_container);
        PrepayAgreement agreement = prepay.getAgreement();
        // A missing agreement and one flagged not to display both hide the whole row, and the use
        // button keeps its layout-defined enabled state.
        if (agreement == null || !agreement.isDisplay()) {
            prepayAgreementContainer.setVisibility(View.GONE);
        } else {
            prepayAgreementContainer.setVisibility(View.VISIBLE);

            CheckBox checkBox = view.findViewById(R.id.prepay_agreement_checkbox);
            // With a user-operable box, the initial checked state sets the button state; for
            // example, isChecked false leaves the button disabled until the user ticks the box.
            // Without one, the box is hidden and the button is enabled outright.
            if (agreement.isPermitCheckbox()) {
                if (agreement.isChecked()) {
                    checkBox.setChecked(true);
                    useButton.setEnabled(true);
                } else {
                    checkBox.setChecked(false);
                    useButton.setEnabled(false);
                }

                // Registered after setChecked, so setting the initial state does not fire the
                // listener.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> setPayButtonEnabled(buttonView, isChecked));
            } else {
                checkBox.setVisibility(View.GONE);
                useButton.setEnabled(true);
            }

            ((TextView) view.findViewById(R.id.prepay_agreement_prefix)).setText(agreement.getAgreementPrefix());
            TextView prepayAgreementLink = view.findViewById(R.id.prepay_agreement_link);
            prepayAgreementLink.setText(agreement.getAgreementName());
            prepayAgreementLink.setOnClickListener(this);
            // The URL rides in the tag and onClick opens it; when it is null, onClick reports an
            // error instead.
            prepayAgreementLink.setTag(agreement.getAgreementUrl());
        }

        // 填写《垫付协议》结束

        // 填写按钮信息
        PrepayPromptButtons buttons = prepay.getPromptButtons();
        // Without button data the image, texts, tags and click listeners are all left unset, so
        // the use and change-card buttons do not respond to clicks.
        if (buttons != null) {
            ImageView prepayPromotionImage = view.findViewById(R.id.prepay_promotion_image);
            // The bundled drawable serves as both the placeholder and the error image.
            WebpImageLoader.load(buttons.getImageUrl(), prepayPromotionImage, R.drawable.mpay__prepay_img, R.drawable.mpay__prepay_img);

            useButton.setText(buttons.getPrepayButtonText());
            useButton.setOnClickListener(this);
            useButton.setTag(buttons.getPrepaySubmitUrl());

            TextView changeCardButton = view.findViewById(R.id.prepay_change_card_btn);
            changeCardButton.setText(buttons.getHellopayButtonText());
            changeCardButton.setOnClickListener(this);
            changeCardButton.setTag(buttons.getHellopaySubmitUrl());
        }
        // 填写按钮信息结束
    }

    // 勾选垫付协议之后决定“使用垫付”的按钮是否可用
    private void setPayButtonEnabled(CompoundButton buttonView, boolean isChecked) {
        useButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the agreement link and both buttons carry their
        // target URL in the tag set during binding.
        int id = v.getId();
        if (id == R.id.prepay_promotion_close) {
            if (callback != null) {
                callback.onClickPrepayPromptDialogClose();
            }
            dismiss();
            AnalyseUtils.logEvent("b_fyfzxwcy", (Map) null);
        } else if (id == R.id.prepay_agreement_link) {
            if (v.getTag() != null) {
                UriUtils.openUri(getContext(), (String) v.getTag());
            } else {
                CatUtils.reportError("urlIsNull", "垫付弹窗中协议链接为空");
            }
            AnalyseUtils.logEvent("b_hdepczol", (Map) null);
            AnalyseUtils.logEventWithType("b_qkvyrht1", "点击“小美垫付协议”", null,
                    AnalyseUtils.EventType.CLICK, -1);
        } else if (id == R.id.prepay_use_btn) {
            // The callback is only invoked with a non-empty URL; for example, a null or "" tag
            // skips the callback and its click event, but the fragment is still dismissed and the
            // second event is still logged.
            String url = (String) v.getTag();
            if (callback != null && !TextUtils.isEmpty(url)) {
                HashMap<String, String> infos = new HashMap<>();
                // The plan type is sent as a decimal string; for example, planType 2 gives
                // {"plan": "2"}.
                infos.put("plan", String.valueOf(planType));
                callback.onClickPrepayButton(url, infos);
                AnalyseUtils.logEventWithType("b_50wdf3l3", "点击“使用垫付”", null,
                        AnalyseUtils.EventType.CLICK, -1);
            }
            dismiss();
            AnalyseUtils.logEvent("b_egdvh4ca", (Map) null);
        } else if (id == R.id.prepay_change_card_btn) {
            AnalyseUtils.logEventWithType("b_hvnl28p4", "点击“换卡支付”", null,
                    AnalyseUtils.EventType.CLICK, -1);
            // The tag may be null if no URL was supplied; it is passed through unchanged along
            // with the model's payment list page.
            if (callback != null) {
                callback.onClickChangeCardButton((String) v.getTag(), prepay.getMtPaymentListPage());
            }
            dismiss();
            AnalyseUtils.logEvent("b_ksmfkuys", (Map) null);
        }
    }

    // 供复选框监听器调用
    public static void onAgreementCheckedChanged(PrepayPromptFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.setPayButtonEnabled(buttonView, isChecked);
    }

    /**
     * Implemented by the host activity to receive the prompt's outcome; each method is called just
     * before the fragment removes itself.
     */
    public interface PrepayPromptCallback {
        void onClickPrepayPromptDialogClose();

        void onClickChangeCardButton(String url, MtPaymentListPage page);

        void onClickPrepayButton(String url, HashMap<String, String> extraData);
    }
}
