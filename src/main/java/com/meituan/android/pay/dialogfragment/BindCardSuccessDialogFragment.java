/*
 * Shows a bind-card success message as an alert with only the accept button; pressing it reports
 * the payment as done through PayActivity.payOK.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;

/**
 * The card is bound: its message with one button that ends the flow as done.
 */
public class BindCardSuccessDialogFragment extends AlertPageDialogFragment {
    public static BindCardSuccessDialogFragment newInstance(String bindCardMessage) {
        BindCardSuccessDialogFragment fragment = new BindCardSuccessDialogFragment();
        AlertPage alert = new AlertPage();
        alert.setPageTip(bindCardMessage);
        fragment.setArguments(args(alert, null, null));
        return fragment;
    }

    @Override
    public boolean hasDeclineButton() {
        return false;
    }

    @Override
    public void onAccept(AlertPage alert) {
        PayActivity.payOK(getActivity());
    }
}
