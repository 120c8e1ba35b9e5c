/*
 * Makes an alert from the mobile passed to newInstance. The mobile is kept in the arguments
 * bundle, which lets it survive recreation of the fragment, and the single confirm button only
 * closes the dialog.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/** Tells that the mobile given for sign-up has an account already. */
public class MobileAlreadyRegistered extends DialogFragment {

    public static MobileAlreadyRegistered newInstance(String mobile) {
        MobileAlreadyRegistered dialog = new MobileAlreadyRegistered();
        Bundle arguments = new Bundle();
        arguments.putString("mobile", mobile);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create this fragment through newInstance, because the arguments are read here without a
        // null check.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.passport_mobile_already_registered, getArguments().getString("mobile")))
                .setPositiveButton(R.string.passport_confirm, null).create();
    }
}
