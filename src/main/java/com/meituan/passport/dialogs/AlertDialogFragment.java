/*
 * Creates the alert from the hosting activity's context and lets the subclass set the message and
 * buttons before create() builds it. configureBuilder runs each time the dialog is created.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A dialog fragment whose alert dialog each subclass fills in configureBuilder. */
public abstract class AlertDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        configureBuilder(builder);
        return builder.create();
    }

    public abstract void configureBuilder(AlertDialog.Builder builder);
}
