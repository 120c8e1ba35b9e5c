/*
 * Adds and removes a non-cancelable progress dialog under a fixed tag on a fragment manager. show
 * and dismiss both accept a null manager and then do nothing.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The waiting dialog shown while a passport request runs; one at a time per fragment manager. */
public class ProgressDialogFragment extends DialogFragment {
    static final String TAG = "passport_progress";
    static final String ARG_TEXT = "text";

    public static void show(FragmentManager manager, int textRes) {
        // The tag lookup stops a second show on the same manager from stacking another dialog
        // while one is present.
        if (manager == null || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT, textRes);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where a plain commit would throw.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static void dismiss(FragmentManager manager) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // The message is the string resource id that show stored in the arguments.
        dialog.setMessage(getString(getArguments().getInt(ARG_TEXT)));
        return dialog;
    }
}
