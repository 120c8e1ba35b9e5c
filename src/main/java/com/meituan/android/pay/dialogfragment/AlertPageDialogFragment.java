package com.meituan.android.pay.dialogfragment;

import android.os.Bundle;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.retrofit.IRequestCallback;

import java.util.HashMap;

/**
 * A guide of the pay flow shown as its alert (title, text, two buttons): the right button
 * submits the guide to the pay server with the pay screen's request tag, the left one declines
 * it. The pay screen handles the answer.
 */
public abstract class AlertPageDialogFragment extends MTPayBaseDialogFragment {
    static final String ARG_ALERT = "alert";
    static final String ARG_BANK_INFO = "bankInfo";
    static final String ARG_EXTRA_DATA = "extraData";

    static Bundle args(AlertPage alert, BankInfo bankInfo, HashMap<String, String> extraData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ALERT, alert);
        bundle.putSerializable(ARG_BANK_INFO, bankInfo);
        bundle.putSerializable(ARG_EXTRA_DATA, extraData);
        return bundle;
    }

    public AlertPage getAlert() {
        return (AlertPage) getArguments().getSerializable(ARG_ALERT);
    }

    public BankInfo getBankInfo() {
        return (BankInfo) getArguments().getSerializable(ARG_BANK_INFO);
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, String> getExtraData() {
        return (HashMap<String, String>) getArguments().getSerializable(ARG_EXTRA_DATA);
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        setCancelable(false);
        AlertPage alert = getAlert() != null ? getAlert() : new AlertPage();
        PayDialog.Builder builder = new PayDialog.Builder(getActivity()).setTitle(alert.getPageTitle()).setContent(alert.getPageTip())
                .setRightButton(alert.getRightButton() != null ? alert.getRightButton() : getString(R.string.mpay__guide_accept),
                        dialog -> onAccept(alert));
        if (hasDeclineButton()) {
            builder.setLeftButton(alert.getLeftButton() != null ? alert.getLeftButton() : getString(R.string.mpay__guide_decline),
                    dialog -> onDecline());
        }
        return builder.build();
    }

    public boolean hasDeclineButton() {
        return true;
    }

    /** Declining a guide shown after paying leaves the payment paid. */
    public void onDecline() {
        PayActivity.payOK(getActivity());
    }

    public abstract void onAccept(AlertPage alert);

    /** Posts the step to the URL with the tag that the pay screen answers to. */
    void submit(String url, HashMap<String, String> data, HashMap<String, String> extraData, int tag) {
        if (getActivity() instanceof IRequestCallback) {
            PayActivity.payOrder(url, data, extraData, tag, (IRequestCallback) getActivity());
        }
    }
}
