/*
 * Wraps one indeterminate progress dialog, created at construction and toggled through setLoading.
 */
package com.meituan.epassport.core.error;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.epassport.R;

public class LoadingProvider {

    public ProgressDialog progressDialog;

    public LoadingProvider(Context context) {
        setupDialog(context);
    }

    private void setupDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getString(R.string.biz_dialog_loading));
    }

    /**
     * Checking isShowing makes repeated calls with the same value do nothing. synchronized keeps
     * concurrent toggles from interleaving the check and the action.
     */
    public synchronized void setLoading(boolean show) {
        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!show && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
