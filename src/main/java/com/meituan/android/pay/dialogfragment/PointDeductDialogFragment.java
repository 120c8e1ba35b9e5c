/*
 * Asks before paying whether to spend bonus points, then pays through the bank info's submit URL
 * under the bank-info tag, with the points switch set to 1 on accept and 0 on decline.
 */
package com.meituan.android.pay.dialogfragment;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertPage;
import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * Before paying: whether the bonus points go to the payment; either answer pays, with the points
 * switch on (accept) or off (decline).
 */
public class PointDeductDialogFragment extends AlertPageDialogFragment {
    public static void show(FragmentActivity activity, BankInfo bankInfo, HashMap<String, String> params) {
        PointDeductDialogFragment fragment = new PointDeductDialogFragment();
        fragment.setArguments(args(bankInfo.getPointDeductAlert(), bankInfo, params));
        fragment.show(activity.getSupportFragmentManager());
    }

    private void pay(boolean usePoints) {
        // Copies the stored params so that adding the switch leaves the map in the argument bundle
        // unchanged; null params start an empty map.
        HashMap<String, String> data = getExtraData() != null ? new HashMap<>(getExtraData()) : new HashMap<>();
        data.put(PayActivity.KEY_BONUS_POINTS_SWITCH, usePoints ? "1" : "0");
        submit(getBankInfo().getSubmitUrl(), data, null, PayActivity.REQ_TAG_BANK_INFO);
    }

    @Override
    public void onAccept(AlertPage alert) {
        pay(true);
    }

    @Override
    public void onDecline() {
        pay(false);
    }
}
