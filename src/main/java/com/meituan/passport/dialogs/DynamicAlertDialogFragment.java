package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/** An alert of the login pages with one way forward, which its listener takes with the alert's arguments. */
public abstract class DynamicAlertDialogFragment extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(Bundle params);
    }

    private OnConfirmListener listener;

    public DynamicAlertDialogFragment setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    protected abstract String getMessage();

    protected abstract int getConfirmText();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getMessage())
                .setNegativeButton(R.string.passport_cancel, null)
                .setPositiveButton(getConfirmText(), (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm(getArguments());
                    }
                }).create();
    }

    /** The password of the account ("username") was wrong too often: log in with a texted code instead. */
    public static class LoginPasswordRetrieve2 extends DynamicAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.passport_password_wrong_too_often, getArguments().getString("username"));
        }

        @Override
        protected int getConfirmText() {
            return R.string.passport_sms_login;
        }
    }
}
