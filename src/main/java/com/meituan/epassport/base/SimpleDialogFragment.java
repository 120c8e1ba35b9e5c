package com.meituan.epassport.base;

import android.support.v4.app.DialogFragment;

/**
 * A dialog that the SDK opens in the middle of a flow (weak password, details to complete): it
 * may get a server answer of type T and hands its result of type U to the flow's callback.
 */
public class SimpleDialogFragment<T, U> extends DialogFragment implements ViewControllerOwner<T> {

    public interface Callback<U> {
        void onComplete(U result);
    }

    public Callback<U> callback;

    public void setCallback(Callback<U> callback) {
        this.callback = callback;
    }

    public void onResponse(T response) {
    }

    public void showProgressDialog() {
        if (isAdded()) {
            BaseFragment.showProgress(getFragmentManager(), true);
        }
    }

    public void hideProgressDialog() {
        if (isAdded()) {
            BaseFragment.showProgress(getFragmentManager(), false);
        }
    }

    /** Data that the flow hands to the open dialog; a dialog that takes some overrides this. */
    public void onDataReceived(Object data) {
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /** An event that the flow sends to the open dialog; a dialog that waits for one overrides this. */
    public void handleEvent(Object event) {
    }
}
