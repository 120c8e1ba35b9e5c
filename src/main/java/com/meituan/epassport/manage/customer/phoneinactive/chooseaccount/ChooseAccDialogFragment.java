/*
 * The found accounts travel in the arguments bundle, so a recreated fragment can rebuild its list.
 * The callback is a plain field and is not saved with state, so after recreation a pick closes the
 * dialog but reports nothing until setChooseAccCallback runs again.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.CustomerSelectAccountDialog;

/**
 * The found accounts to pick from, in the customer screens' account chooser; kept by the fragment
 * manager. A confirmed pick closes it and goes to the callback.
 */
public class ChooseAccDialogFragment extends DialogFragment {
    private ChooseAccCallback callback;

    /**
     * onCreateDialog reads the "info" argument, so create this fragment through newInstance rather
     * than the bare constructor.
     */
    public static ChooseAccDialogFragment newInstance(CustomerAccountInfo info) {
        ChooseAccDialogFragment fragment = new ChooseAccDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    public void setChooseAccCallback(ChooseAccCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomerAccountInfo info = (CustomerAccountInfo) getArguments().getSerializable("info");
        CustomerSelectAccountDialog dialog = new CustomerSelectAccountDialog(getActivity(), R.style.BottomDialogs);
        dialog.setAccounts(info.getCustomerAcctInfos());
        // A null pick leaves the dialog open; a real pick closes it first and then reports the
        // account.
        dialog.setOnActionClickListener(account -> {
            if (account == null) {
                return;
            }
            // dismissAllowingStateLoss also works after the host has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onChoose(account);
            }
        });
        return dialog;
    }
}
