/*
 * Dialog fragment base that gives each subclass a LoadingProvider bound to its host activity,
 * created in onCreate so it is ready before any view or dialog work.
 */
package com.meituan.epassport.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meituan.epassport.core.error.LoadingProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The progress dialog that subclasses show while a request runs. */
    public LoadingProvider loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = new LoadingProvider(getActivity());
    }

    @Override
    public void onStart() {
        // If PatchProxy.isSupport accepts the call, accessDispatch handles it and super.onStart is
        // skipped; otherwise the normal start runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5");
        } else {
            super.onStart();
        }
    }
}
