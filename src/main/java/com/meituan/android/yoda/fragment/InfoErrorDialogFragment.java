/*
 * A factory builds the dialog. It puts the message in the arguments and keeps the two button texts
 * and handlers in fields. Each button passes its click to its handler, if there is one.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The dialog of a history check whose choices could not be loaded: its message, a button that
 * gives up and one that loads them again.
 */
public class InfoErrorDialogFragment extends DialogFragment {
    private String negativeText;
    private String retryText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener retryListener;

    public static InfoErrorDialogFragment newInstance(String content, String negativeText, View.OnClickListener negative,
                                                      String retryText, View.OnClickListener retry) {
        InfoErrorDialogFragment fragment = new InfoErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        // Unlike the message, these live only in fields, so a fragment rebuilt from saved state
        // gets them back as null.
        fragment.negativeText = negativeText;
        fragment.negativeListener = negative;
        fragment.retryText = retryText;
        fragment.retryListener = retry;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps don't close the dialog, so the user must pick a button.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("content"))
                .setNegativeButton(negativeText, (dialog, which) -> click(negativeListener))
                .setPositiveButton(retryText, (dialog, which) -> click(retryListener))
                .create();
    }

    private void click(View.OnClickListener listener) {
        if (listener != null) {
            // The dialog is built only in onCreateDialog, so getView() is null and handlers
            // receive a null view.
            listener.onClick(getView());
        }
    }
}
