/*
 * The Builder writes the message, texts, listeners and style into one dialog fragment's fields.
 * onCreateDialog always adds the positive button and adds the negative one only when style is 2.
 * Each button goes through click, which hands the pressed Button view to a View.OnClickListener.
 * After the listener runs, the alert closes as usual.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/** A warning with two buttons, each running its listener (if any) as the dialog closes. */
public class WarningDialog extends DialogFragment {
    private String message;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /** How many buttons show: 2 both, else the positive one alone. */
    private int style = 2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(positiveText, (d, which) -> click(d, which, positiveListener));
        // Any other style, for example 1, leaves only the positive button, and negativeText and
        // negativeListener are then ignored.
        if (style == 2) {
            builder.setNegativeButton(negativeText, (d, which) -> click(d, which, negativeListener));
        }
        return builder.create();
    }

    /**
     * Turns the dialog callback into a view click: which is the button constant, so getButton
     * returns that button's view. With a null listener, a press only closes the dialog.
     */
    private static void click(DialogInterface dialog, int which, View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(((AlertDialog) dialog).getButton(which));
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so one builder yields one dialog.
         */
        private final WarningDialog dialog = new WarningDialog();

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public Builder setPositiveText(String text) {
            dialog.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            dialog.negativeText = text;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setStyle(int style) {
            dialog.style = style;
            return this;
        }

        public WarningDialog build() {
            return dialog;
        }
    }
}
