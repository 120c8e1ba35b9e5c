/*
 * Shows a full-width sheet at the bottom of the screen with three text actions. Two of them start
 * a forgot-account or forgot-account-and-password flow through the SDK, then notify the plugin
 * forget callbacks and close the dialog. The third only closes it. The layout is inflated and the
 * listeners attached in onCreate, so the public view fields stay null until the dialog is first
 * created.
 */
package com.meituan.epassport.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;

public class BottomDialog extends Dialog {
    public TextView forgetAccountView;
    public TextView forgetPasswordView;
    public TextView cancelView;
    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the root's own layout params are dropped; the window
        // layout set in setupWindow decides the width instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pretty_bottom_dialog, null);
        setContentView(view);

        initViews(view);
        setupWindow();
    }

    private void initViews(View view) {
        forgetAccountView = (TextView) view.findViewById(R.id.pretty_forget_account);
        forgetPasswordView = (TextView) view.findViewById(R.id.pretty_forget_password);
        cancelView = (TextView) view.findViewById(R.id.pretty_cancel);

        setClickListeners();
    }

    private void setClickListeners() {
        forgetAccountView.setOnClickListener(this::handleForgetAccount);
        forgetPasswordView.setOnClickListener(this::handleForgetAccAndPwd);
        cancelView.setOnClickListener(this::handleCancel);
    }

    private void handleForgetAccount(View view) {
        // The activity is resolved from the clicked view; if none is found the click does nothing
        // and the dialog stays open.
        FragmentActivity activity = ViewUtils.getFragmentActivity(view);
        if (activity == null) {
            return;
        }
        // The SDK flow starts before the plugin callback fires, and the dialog closes only after
        // both calls return.
        EPassportSDK.getInstance().forgetAccount(activity);
        EpassportPlugins.getInstance().getForgetCallbacks().onForgetAccount(activity);
        dismissDialog();
    }

    private void handleForgetAccAndPwd(View view) {
        FragmentActivity activity = ViewUtils.getFragmentActivity(view);
        if (activity == null) {
            return;
        }
        // Same order as handleForgetAccount: SDK flow, then plugin callback, then dismissal.
        EPassportSDK.getInstance().forgetAccAndPwd(activity);
        EpassportPlugins.getInstance().getForgetCallbacks().onForgetAccAndPwd(activity);
        dismissDialog();
    }

    private void handleCancel(View view) {
        dismissDialog();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The isShowing guard makes repeated calls a no-op, and dismissDialog does the same for
     * dismissal.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

}
