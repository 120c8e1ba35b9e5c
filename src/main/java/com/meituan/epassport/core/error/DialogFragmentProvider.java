/*
 * Shows one dialog fragment of a given class at a time, using the class's simple name as the
 * fragment tag.
 */
package com.meituan.epassport.core.error;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.SimpleDialogFragment;

public class DialogFragmentProvider {

    public static <U> boolean showDialogFragment(FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> clazz, @NonNull SimpleDialogFragment.DialogListener<U> listener, Bundle bundle)
            throws EpassportException {
        if (fragmentManager.isDestroyed()) {
            return false;
        }
        try {
            // Pending commits run first so findFragmentByTag sees a dialog of this class added
            // just before; that dialog is then removed and replaced.
            fragmentManager.executePendingTransactions();
            SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(clazz.getSimpleName());
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            // newInstance needs a public no-argument constructor. A failure here, like any other
            // failure outside show, becomes an EpassportException.
            SimpleDialogFragment newFragment = clazz.newInstance();
            newFragment.setArguments(bundle);
            newFragment.setListener(listener);
            // A failure inside show only returns false and is not rethrown.
            try {
                newFragment.show(fragmentManager, clazz.getSimpleName());
                return true;
            } catch (Exception e) {
                return false;
            }
        } catch (Throwable throwable) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }
}
