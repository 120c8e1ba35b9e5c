package com.meituan.android.cashier.dialogfragment;

import android.os.Bundle;

import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;

/**
 * Holds the automatic pay guide across restarts; its host activity acts on the guide's buttons.
 */
public class AutomaticPayGuideDialogFragment extends MTPayBaseDialogFragment {
    /**
     * Bundle keys; a fragment's arguments hold only one of the two, so the other reads back as
     * null.
     */
    private static final String ARG_CASHIER = "cashier";
    private static final String ARG_FLASH_PAY = "flash_pay";

    /**
     * Each factory puts one Serializable into the arguments, so the dialog can be built again from
     * them after the fragment is recreated.
     */
    public static AutomaticPayGuideDialogFragment newInstance(Cashier cashier) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CASHIER, cashier);
        return create(args);
    }

    public static AutomaticPayGuideDialogFragment newInstance(FlashPay flashPay) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FLASH_PAY, flashPay);
        return create(args);
    }

    private static AutomaticPayGuideDialogFragment create(Bundle args) {
        AutomaticPayGuideDialogFragment fragment = new AutomaticPayGuideDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Looked up each time the dialog is built, so a recreated activity is used. A host that
        // doesn't implement the listener gets a guide whose buttons only dismiss it.
        AutomaticPayGuideDialog.OnClickGuideButtonListener listener = getActivity() instanceof AutomaticPayGuideDialog.OnClickGuideButtonListener
                ? (AutomaticPayGuideDialog.OnClickGuideButtonListener) getActivity() : null;
        // Passes the missing one of cashier and flash pay as null; the dialog uses the cashier
        // when it is set and falls back to flash pay.
        return new AutomaticPayGuideDialog(getActivity(), (Cashier) args.getSerializable(ARG_CASHIER),
                (FlashPay) args.getSerializable(ARG_FLASH_PAY), listener);
    }
}
