/*
 * Wraps the payment-method list dialog in a dialog fragment. The page, preselected payment, title
 * type and cancel flag travel in the arguments Bundle, so a recreated fragment rebuilds the same
 * dialog. newInstance packs these values, and createDialog unpacks them, applies the cancel flag
 * and picks the listener that receives the choice.
 */
package com.meituan.android.pay.dialogfragment;

import android.os.Bundle;

import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;

/**
 * Keeps the list of ways to pay ({@link SelectBankDialog}) over recreation. The choice goes to the
 * fragment that opened it (as its target or its parent) or else the screen, whichever listens.
 */
public class SelectBankDialogFragment extends MTPayBaseDialogFragment {

    /**
     * Argument keys that newInstance writes and createDialog reads, so a key must change in both
     * places together.
     */
    private static final String ARG_PAGE = "payment_list_page";
    private static final String ARG_SELECTED = "selected_payment";
    private static final String ARG_TITLE_TYPE = "title_type";
    private static final String ARG_CANCELABLE = "cancelable";

    public static SelectBankDialogFragment newInstance(MtPaymentListPage page, Payment selected,
                                                       SelectBankDialog.TitleType titleType) {
        // Defaults to cancelable, matching the true default that createDialog uses when the flag
        // is absent.
        return newInstance(page, selected, titleType, true);
    }

    /** cancelable: whether back or a tap outside closes the list. */
    public static SelectBankDialogFragment newInstance(MtPaymentListPage page, Payment selected,
                                                       SelectBankDialog.TitleType titleType, boolean cancelable) {
        SelectBankDialogFragment fragment = new SelectBankDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        args.putSerializable(ARG_SELECTED, selected);
        args.putSerializable(ARG_TITLE_TYPE, titleType);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle is read instead. The dialog is then cancelable and
        // gets null for the page, the selected payment and the title type.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setCancelable(args.getBoolean(ARG_CANCELABLE, true));
        SelectBankDialog.SelectedBankOnCancelListener listener = null;
        // The first match wins: target fragment, then parent fragment, then activity. If none of
        // them implements the listener interface, the dialog is built with a null listener.
        if (getTargetFragment() instanceof SelectBankDialog.SelectedBankOnCancelListener) {
            listener = (SelectBankDialog.SelectedBankOnCancelListener) getTargetFragment();
        } else if (getParentFragment() instanceof SelectBankDialog.SelectedBankOnCancelListener) {
            listener = (SelectBankDialog.SelectedBankOnCancelListener) getParentFragment();
        } else if (getActivity() instanceof SelectBankDialog.SelectedBankOnCancelListener) {
            listener = (SelectBankDialog.SelectedBankOnCancelListener) getActivity();
        }
        // Each argument is cast back to the type newInstance stored. A value of another type under
        // one of these keys would throw ClassCastException.
        return new SelectBankDialog(getActivity(), (MtPaymentListPage) args.getSerializable(ARG_PAGE),
                (Payment) args.getSerializable(ARG_SELECTED), listener,
                (SelectBankDialog.TitleType) args.getSerializable(ARG_TITLE_TYPE));
    }
}
