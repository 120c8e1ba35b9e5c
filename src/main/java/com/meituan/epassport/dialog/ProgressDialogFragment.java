/*
 * Builds a non-cancelable, indeterminate progress dialog with a loading message and a blue-tinted
 * spinner, created in the fragment's dialog-creation callback.
 */
package com.meituan.epassport.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class ProgressDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatched result replaces the dialog
        // built below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "236aec633ccb3962bff70922c98d3a3d", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "236aec633ccb3962bff70922c98d3a3d");
        }
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setIndeterminate(true);
        // With both cancel paths off, neither a back press nor an outside touch closes the dialog,
        // so it stays up until code dismisses the fragment.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.biz_dialog_loading));

        // This ProgressBar is never shown; it only supplies the default spinner drawable for
        // progressBarStyle.
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // MULTIPLY with opaque blue zeroes the red and green channels and keeps blue, so a grey
        // pixel (128,128,128) becomes (0,0,128).
        drawable.setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
        progressDialog.setIndeterminateDrawable(drawable);

        return progressDialog;
    }
}
