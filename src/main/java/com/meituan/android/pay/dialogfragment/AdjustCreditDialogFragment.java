package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;

/**
 * After paying: the offer to raise the amount that is paid without the password; accepting
 * raises it.
 */
public class AdjustCreditDialogFragment extends AlertPageDialogFragment {
    public static AdjustCreditDialogFragment newInstance(AlertPage adjustCredit) {
        AdjustCreditDialogFragment fragment = new AdjustCreditDialogFragment();
        fragment.setArguments(args(adjustCredit, null, null));
        return fragment;
    }

    @Override
    public void onAccept(AlertPage alert) {
        submit(alert.getSubmitUrl(), null, null, PayActivity.REQ_TAG_ADJUST_NO_PSW_CREDIT);
    }
}
