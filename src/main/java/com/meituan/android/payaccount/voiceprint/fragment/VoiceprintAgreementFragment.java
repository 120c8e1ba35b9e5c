/*
 * Shows the voiceprint payment agreement page and passes the user's consent on to the host
 * activity. newInstance stores an AgreementPageData in the arguments. onCreate restores it and
 * casts the activity to OnAgreementPageListener. onViewCreated fills in the tip text, button label
 * and agreement link, then wires the button, and a click logs an event and calls
 * onClickAgreementButton.
 */
package com.meituan.android.payaccount.voiceprint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.voiceprint.bean.AgreementPageData;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;

/**
 * 声纹支付服务协议界面
 **/

public class VoiceprintAgreementFragment extends PayBaseFragment {
    public OnAgreementPageListener listener;
    public AgreementPageData pageData;
    public TextView descView;
    public AgreementView agreementView;
    public Button agreeButton;

    /**
     * The key "agreement_page_param" must match the one read in onCreate.
     */
    public static VoiceprintAgreementFragment newInstance(AgreementPageData pageData) {
        VoiceprintAgreementFragment fragment = new VoiceprintAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("agreement_page_param", pageData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            pageData = (AgreementPageData) getArguments().getSerializable("agreement_page_param");
        }
        // The activity must implement OnAgreementPageListener, or this cast throws
        // ClassCastException.
        listener = (OnAgreementPageListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payaccount_voiceprint_page_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no page data the views are never looked up, so the view fields stay null and the
        // button gets no click handler.
        if (null == pageData) {
            return;
        }
        descView = view.findViewById(R.id.txt_desc);
        agreementView = view.findViewById(R.id.agreement);
        agreeButton = view.findViewById(R.id.btn_agree);
        descView.setText(pageData.getPageTip());
        agreeButton.setText(pageData.getButtonTxt());
        agreementView.setAgreement(buildAgreementBean());
        agreeButton.setOnClickListener(view1 -> onAgreeClicked(view1));
    }

    /**
     * Logs the click first, then hands control to the activity, which decides what happens after
     * consent.
     */
    private void onAgreeClicked(View view) {
        AnalyseUtils.logEvent("b_cjr29dx3", "点击同意协议并开启", null, AnalyseUtils.EventType.CLICK, -1);
        listener.onClickAgreementButton();
    }

    @Override
    public String getPageName() {
        return "c_vvmp6vc7";
    }

    /**
     * Combines a fixed prefix from string resources with the name and URL from pageData. It runs
     * only after onViewCreated has checked that pageData is not null.
     */
    private AgreementBean buildAgreementBean() {
        AgreementBean agreementBean = new AgreementBean();
        agreementBean.setAgreementPrefix(getResources().getString(R.string.payaccount_voicepirnt_open_agreement_prefix));
        agreementBean.setName(pageData.getAgreementName());
        agreementBean.setUrl(pageData.getAgreementUrl());
        return agreementBean;
    }

    public interface OnAgreementPageListener {
        void onClickAgreementButton();
    }
}
