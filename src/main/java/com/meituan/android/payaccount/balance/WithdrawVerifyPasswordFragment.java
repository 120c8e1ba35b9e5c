/*
 * Shows a password-entry screen for a withdrawal and hands the entered password to the host
 * activity. onAttach takes the activity as the callback if it implements the nested interface.
 * onViewCreated reads a serialized dialog config from the activity's intent extras and, when one
 * is found, replaces the bank area with a tip and the withdrawal amount. onPasswordUpdated
 * forwards the password and starts the hide animation only when hide is true and that config was
 * loaded. Back presses end the activity with a cancelled result. Most methods first offer the call
 * to the PatchProxy redirect and skip their own body when it takes the call.
 */
package com.meituan.android.payaccount.balance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifyPswDialogConfig;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.pay.utils.FontUtils;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WithdrawVerifyPasswordFragment extends PasswordVerifyFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null unless the host activity implements OnVerifyPasswordCallback, since onAttach is
     * the only place it is set.
     */
    public OnVerifyPasswordCallback verifyCallback;
    /**
     * Set in onViewCreated and null when the extras carry no config; while null, the amount is not
     * shown and no password is forwarded.
     */
    public WithdrawVerifyPswDialogConfig dialogConfig;

    interface OnVerifyPasswordCallback {
        void onVerifyPassword(String password);
    }

    @Override
    public void onAttach(Context context) {
        // When a patch redirect is installed for this method, the call is dispatched to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c5a2a1f265361a8fd5c5efef8ff6dae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c5a2a1f265361a8fd5c5efef8ff6dae3");
            return;
        }
        super.onAttach(context);
        if (getActivity() != null && getActivity() instanceof OnVerifyPasswordCallback) {
            verifyCallback = (OnVerifyPasswordCallback) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "edcf8d1a0b31e01908f30f5a3dc762ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "edcf8d1a0b31e01908f30f5a3dc762ae");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        showPriceBankContainer();
        // Reads the activity's intent extras, using the same key that newInstance uses for the
        // fragment's arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            dialogConfig = (WithdrawVerifyPswDialogConfig) bundle.getSerializable("extra_psw_dialog_config");
            if (dialogConfig != null) {
                // With a config present, the bank section is hidden and the tip text and amount
                // are shown in its place.
                view.findViewById(R.id.bank_container).setVisibility(View.GONE);
                TextView tv = (TextView) view.findViewById(R.id.page_tip);
                tv.setVisibility(View.VISIBLE);
                tv.setText(getString(R.string.payaccount_withdraw_amount));
                TextView realPrice = (TextView) view.findViewById(R.id.real_price);
                Typeface typeface = FontUtils.loadDinTypeface(getContext());
                // If the font fails to load, the amount and the currency symbol both keep their
                // default typeface.
                if (typeface != null) {
                    realPrice.setTypeface(typeface);
                    ((TextView) view.findViewById(R.id.money_symbol)).setTypeface(typeface);
                }
                // The amount is shown as the config supplies it, with no formatting here.
                realPrice.setText(dialogConfig.getAmount());
            }
        }
    }

    public static WithdrawVerifyPasswordFragment newInstance(WithdrawVerifyPswDialogConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "15813e6a01c54d53f5a4258154ae47ed", 4611686018427387904L)) {
            return (WithdrawVerifyPasswordFragment) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "15813e6a01c54d53f5a4258154ae47ed");
        }
        WithdrawVerifyPasswordFragment fragment = new WithdrawVerifyPasswordFragment();
        Bundle args = new Bundle();
        // The config is stored as a Serializable, so its class must stay serializable for this
        // Bundle to hold it.
        args.putSerializable("extra_psw_dialog_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The body is empty, so nothing runs here when this is called.
     */
    @Override
    public void onAnimationHidden() {
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7757f7c55802dc408a46722c557fe441", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7757f7c55802dc408a46722c557fe441");
        }
        return getString(R.string.payaccount_withdraw_input_psw);
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e7fe8bd4e965a678abb1fbc3637ee33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e7fe8bd4e965a678abb1fbc3637ee33");
        } else {
            super.onCancel();
        }
    }

    @Override
    public void onForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a37211561a40e225076a6d053b15ce2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a37211561a40e225076a6d053b15ce2d");
        } else {
            // Opens the password retrieval screen from the host activity.
            RetrievePasswordActivity.startSelf(getActivity(), 303);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28a6f8aac6dd4086f49783b26590fd8e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28a6f8aac6dd4086f49783b26590fd8e")).booleanValue();
        }
        // The activity is closed with a cancelled result. Returning true reports the back press as
        // handled here.
        cancelAndFinish();
        return true;
    }

    public void cancelAndFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7daacadac82a1435f8b0646324916d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7daacadac82a1435f8b0646324916d4e");
            return;
        }
        // After the fragment is detached, getActivity() can return null, so the result and finish
        // calls are skipped.
        if (!isAdded()) {
            return;
        }
        // The caller sees this step as cancelled.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onPasswordUpdated(String content, boolean hide) {
        if (PatchProxy.isSupport(new Object[]{content, new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68d350108d5f7fa46dbbf5481171a0f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content, new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68d350108d5f7fa46dbbf5481171a0f7");
            return;
        }
        super.onPasswordUpdated(content, hide);
        // With the example hide=true and a loaded config, the password goes to the activity and
        // the panel starts hiding. With hide=false, only the base class handling runs.
        if (hide && dialogConfig != null) {
            verifyCallback.onVerifyPassword(content);
            // The animation is started only after the callback has received the password.
            startHideAnimation();
        }
    }
}
