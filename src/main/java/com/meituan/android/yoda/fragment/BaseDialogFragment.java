package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.util.ViewUtil;

/**
 * A verification method shown as a dialog over the confirm screen: it reads the request code and
 * the action from its arguments and answers the one that showed it (the verify listener).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public String requestCode;
    public String action;
    public String requestTag = getClass().getSimpleName();
    public YodaResponseListener verifyListener;
    public IFragmentSwitchListener switchListener;

    /** The verification method of the dialog. */
    public int getVerifyType() {
        return -1;
    }

    /** The statistics page id of the dialog. */
    public String getPageCid() {
        return null;
    }

    /** The dialog lets go of its views. */
    public void releaseViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getString("request_code");
            action = getArguments().getString("action");
        }
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    public String getAction() {
        return action;
    }

    /** Whether the screen under the dialog is gone or closing. */
    public boolean isHostFinishing() {
        return ViewUtil.isActivityFinishing(getActivity());
    }

    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** The user gave up: the dialog closes and the verification is cancelled. */
    public void cancel() {
        dismissDialog();
        onCancel(requestCode);
    }

    public void onCancel(String code) {
        if (verifyListener != null) {
            verifyListener.onCancel(code);
        }
    }
}
