/*
 * The Builder writes text and listeners straight into one dialog fragment's fields. onCreateDialog
 * then turns them into an alert with continue as the positive button and cancel as the negative
 * one.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A tip with two ways on: continue (its listener) or cancel (its listener). */
public class SimpleTipsWithContinueButton extends DialogFragment {
    private String message;
    private String continueText;
    private String cancelText;
    private DialogInterface.OnClickListener continueListener;
    private DialogInterface.OnClickListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A text that was never set stays null, and AlertDialog shows a button only when it has
        // text. A null listener makes its button just close the dialog.
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(continueText, continueListener)
                .setNegativeButton(cancelText, cancelListener).create();
    }

    public static class Builder {
        /**
         * Each Builder owns one dialog, and build returns it. Setters called on the same builder
         * after build still change that dialog.
         */
        private final SimpleTipsWithContinueButton dialog = new SimpleTipsWithContinueButton();

        public static Builder create() {
            return new Builder();
        }

        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public Builder setContinueText(String text) {
            dialog.continueText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setContinueListener(DialogInterface.OnClickListener listener) {
            dialog.continueListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        public SimpleTipsWithContinueButton build() {
            return dialog;
        }
    }
}
