package com.meituan.banma.paotui.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that a DialogLayoutCallback describes: init keeps the host and the callback, show adds
 * the dialog to the host's fragments, and the callback's layout, theme and window style are
 * applied when the dialog is built.
 */
public class BaseDialogFragment extends DialogFragment {
    private Context hostContext;
    private DialogLayoutCallback layoutCallback;

    public BaseDialogFragment init(Context context, DialogLayoutCallback callback) {
        this.hostContext = context;
        this.layoutCallback = callback;
        return this;
    }

    /** Shows the dialog in the host activity given to init; a host that is gone, or a dialog already shown, shows nothing more. */
    public void show() {
        if (!(hostContext instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) hostContext;
        if (activity.isFinishing() || isAdded()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutCallback == null) {
            // Restored by the system without its callback: nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NO_TITLE, layoutCallback.bindTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutCallback == null) {
            return null;
        }
        View view = inflater.inflate(layoutCallback.bindLayout(), container, false);
        layoutCallback.initView(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (layoutCallback != null && dialog != null && dialog.getWindow() != null) {
            layoutCallback.setWindowStyle(dialog.getWindow());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (layoutCallback != null) {
            layoutCallback.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (layoutCallback != null) {
            layoutCallback.onDismiss(this);
        }
    }
}
