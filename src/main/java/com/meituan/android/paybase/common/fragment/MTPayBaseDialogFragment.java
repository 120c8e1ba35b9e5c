package com.meituan.android.paybase.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.BaseDialog;

import java.util.HashMap;

/**
 * Holds one of the pay library's dialogs so that it survives recreation; the subclass builds the
 * dialog and names it, and the name is the fragment's tag.
 */
public abstract class MTPayBaseDialogFragment extends DialogFragment {

    public abstract BaseDialog createDialog(Bundle savedInstanceState);

    public String getDialogName() {
        return getClass().getSimpleName();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyseUtils.trackPageView(getDialogName(), "show", getPageProperties());
    }

    public HashMap<String, Object> getPageProperties() {
        return new HashMap<>();
    }

    /** Shows the dialog unless one of the same name is already shown. */
    public void show(FragmentManager manager) {
        if (manager != null && manager.findFragmentByTag(getDialogName()) == null) {
            show(manager, getDialogName());
        }
    }

    /** Closes the dialog, also after its state was saved. */
    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
