/*
 * Offers password-free payment after paying, from the bank info's guide. Accepting submits it with
 * the stored extra data under the open-no-password tag, and declining, inherited from the base
 * class, reports the payment as done.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;
import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * After paying: the offer to pay without the password from now on; accepting opens it.
 */
public class NoPswGuideDialogFragment extends AlertPageDialogFragment {
    public static NoPswGuideDialogFragment newInstance(BankInfo bankInfo, HashMap<String, String> extraData) {
        NoPswGuideDialogFragment fragment = new NoPswGuideDialogFragment();
        fragment.setArguments(args(bankInfo.getNoPasswordGuice(), bankInfo, extraData));
        return fragment;
    }

    @Override
    public void onAccept(AlertPage alert) {
        submit(alert.getSubmitUrl(), null, getExtraData(), PayActivity.REQ_TAG_OPEN_NOPSW_PAY);
    }
}
