package com.meituan.passport;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.passport.dialogs.CommonDialog;

/**
 * Base of the passport pages that build from one layout: initVariables reads the page's state when
 * it is created, initViews binds the inflated layout.
 */
public abstract class BasePassportFragment extends BaseFragment {
    /** The page's answers to taps on its agreement; agreementClickListener hands them on. */
    public ILoginInterface loginInterface;
    public final View.OnClickListener agreementClickListener = view -> {
        if (loginInterface != null) {
            loginInterface.onAgreementClick(view);
        }
    };
    /** The answers of a page that asks for agreement itself; termClickListener hands taps on its terms on. */
    public ILoginImpl loginCallback;
    public final View.OnClickListener termClickListener = view -> {
        if (loginCallback != null) {
            loginCallback.onTermViewClick(view);
        }
    };
    /** Whether the page writes its terms text again each time it comes back (none asks here). */
    public boolean refreshTermsOnResume;
    /** A dialog that the page shows, closed with the page. */
    public Dialog dialog;

    /**
     * Asks the user to agree first: shows the page's privacy tips beside the terms text
     * (operatorType and channel name the carrier whose terms they are; extra: none is passed).
     */
    /** Shakes the view sideways by dx px, to point the user at it. */
    public void shakeView(View view, int dx) {
        if (view == null) {
            return;
        }
        TranslateAnimation shake = new TranslateAnimation(0, dx, 0, 0);
        shake.setDuration(300);
        shake.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(shake);
    }

    /** Asks the user to agree to the carrier's terms; onAgree runs when the user does. */
    public void showAgreementTipDialog(String operatorType, String operatorName, View.OnClickListener onAgree) {
        new CommonDialog.Builder().setMessage(getString(R.string.passport_operator_agreement_tip, operatorName))
                .setConfirmText(getString(R.string.passport_operator_agree_and_login))
                .setCancelText(getString(R.string.passport_operator_login_dialog_cancel))
                .setConfirmListener(onAgree).build().show(getChildFragmentManager(), "agreement");
    }

    /**
     * The agreement dialog of a page with loginCallback: agreeing there goes on with what the user
     * tapped (type: a third-party login's type, null for the page's own login).
     */
    public void showAgreeTermsTip(TextView termsText, CompoundButton checkBox, String operatorType, String termName, String type) {
        showAgreementTipDialog(operatorType, termName, view -> {
            if (loginCallback != null) {
                loginCallback.onTermAgreed(type == null ? "" : type);
            }
        });
    }

    public void showPrivacyTips(TextView termsText, View tipsView, String operatorType, String channel, Object extra) {
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public abstract int getLayoutId();

    public void initVariables(Bundle savedInstanceState) {
    }

    public abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }
}
