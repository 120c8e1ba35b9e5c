/*
 * Offers fingerprint payment after paying, using the guide page carried in the bank info.
 * Accepting records the system fingerprint type on the pay screen and submits the guide with
 * finger_type 1 under the open-fingerprint request tag.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;
import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * After paying: the offer to pay by fingerprint (the system's fingerprint, type 1); accepting
 * opens it.
 */
public class FingerprintPayGuideDialogFragment extends AlertPageDialogFragment {
    public static final int FINGER_TYPE_SYSTEM = 1;

    public static FingerprintPayGuideDialogFragment newInstance(BankInfo bankInfo, HashMap<String, String> extraData) {
        FingerprintPayGuideDialogFragment fragment = new FingerprintPayGuideDialogFragment();
        // bankInfo and its fingerprint-pay part must not be null; bankInfo and extraData are also
        // kept in the arguments for the submit.
        fragment.setArguments(args(bankInfo.getFingerprintPay().getOpenFingerprintPayGuideResponse(), bankInfo, extraData));
        return fragment;
    }

    @Override
    public void onAccept(AlertPage alert) {
        if (getActivity() instanceof PayActivity) {
            ((PayActivity) getActivity()).setFingerType(FINGER_TYPE_SYSTEM);
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("finger_type", String.valueOf(FINGER_TYPE_SYSTEM));
        submit(alert.getSubmitUrl(), data, getExtraData(), PayActivity.REQ_TAG_OPEN_FINGERPRINT_PAY);
    }
}
