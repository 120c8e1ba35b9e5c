/*
 * Base for dialog fragments that show without a title bar and can be shown and dismissed even
 * after the host's state is saved, since both the add and the dismissal allow state loss. Each
 * method first asks PatchProxy whether a patch takes it over; if so, the call is forwarded and the
 * method's own body is skipped.
 */
package com.meituan.banma.paotui.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7795173)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7795173);
            return;
        }
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, so only the title area is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 3783792)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 3783792);
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // A normal commit throws IllegalStateException after onSaveInstanceState; this one does
        // not, but the add can be lost if state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9750348)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9750348);
            return;
        }
        super.dismissAllowingStateLoss();
    }
}
