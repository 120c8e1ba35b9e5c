/*
 * Shows a modal warning that the password is weak, offering to modify it or cancel. Either choice
 * ends the hosting activity. configureBuilder supplies the message and two buttons, whose handlers
 * are onModifyPasswordClick and onCancelClick, and onCreateDialog makes the dialog
 * non-dismissable. Each method first asks PatchProxy whether a replacement is registered; if so,
 * the call goes there and the body below is skipped.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PasswordTooWeakDialogFragment extends AlertDialogFragment {

    /**
     * Static hook shared by every method of this class and passed to each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = PasswordTooWeakDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches and the back key cannot dismiss the warning, so the user must pick one
        // of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect = PasswordTooWeakDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4651891c9b57d5b8875723f9947416fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4651891c9b57d5b8875723f9947416fa");
            return;
        }
        // A cancel also finishes the hosting activity, so the screen behind the warning is not
        // left open. The null check covers a fragment that is already detached.
        super.onCancel(dialog);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect = PasswordTooWeakDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c816bffed39cf723d504ea94bfd346dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c816bffed39cf723d504ea94bfd346dc");
        } else {
            // The positive button leads to the password change and the negative one to cancel.
            // Each lambda forwards to a public method, so either handler can be diverted through
            // PatchProxy on its own.
            builder.setMessage(R.string.passport_password_weak_tip).setPositiveButton(R.string.passport_modify_password, (dialog, which) -> {
                onModifyPasswordClick(dialog, which);
            }).setNegativeButton(R.string.passport_cancel, (dialog, which) -> {
                onCancelClick(dialog, which);
            });
        }
    }

    public void onModifyPasswordClick(DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = PasswordTooWeakDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71b7cc912873a07aa385c282db6185eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71b7cc912873a07aa385c282db6185eb");
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent("com.meituan.android.intent.action.modify_password");
            // The implicit action is pinned to this app's own package. resolveActivity keeps
            // startActivity from throwing ActivityNotFoundException when nothing matches; in that
            // case the click does nothing and the activity stays open.
            intent.setPackage(getActivity().getPackageName());
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
                // Finishing after the start means back from the modify screen does not return to
                // this warning.
                getActivity().finish();
            }
        }
    }

    public void onCancelClick(DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = PasswordTooWeakDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c36f4fe0eef9e0d0d5ad4c19bd2923a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c36f4fe0eef9e0d0d5ad4c19bd2923a");
        } else if (!isAdded()) {
        } else {
            // Reached only while the fragment is added; the activity is finished unless it is
            // already finishing.
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }
}
