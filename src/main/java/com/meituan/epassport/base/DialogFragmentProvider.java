package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.error.EpassportException;

/** Shows one dialog of a class at a time, tagged by the class's simple name. */
public class DialogFragmentProvider {

    /** False when the manager is gone or showing fails; a dialog that can't be made throws. */
    public static <U> boolean showDialogFragment(FragmentManager fragmentManager,
            Class<? extends SimpleDialogFragment> clazz, SimpleDialogFragment.Callback<U> callback, Bundle bundle)
            throws EpassportException {
        if (fragmentManager.isDestroyed()) {
            return false;
        }
        SimpleDialogFragment<?, U> fragment;
        try {
            fragmentManager.executePendingTransactions();
            SimpleDialogFragment old = (SimpleDialogFragment) fragmentManager.findFragmentByTag(clazz.getSimpleName());
            if (old != null) {
                fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
            }
            fragment = clazz.newInstance();
        } catch (Exception e) {
            throw new EpassportException(e, "cannot show " + clazz.getSimpleName());
        }
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        try {
            fragment.show(fragmentManager, clazz.getSimpleName());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
