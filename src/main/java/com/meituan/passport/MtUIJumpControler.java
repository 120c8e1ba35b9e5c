/*
 * Opens password retrieval by putting a RetrievePasswordFragment into the login activity's
 * container and passing the phone number as the fragment's argument. If the host is not an
 * AbsLoginActivity, the call does nothing.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.mtui.retrievepassword.RetrievePasswordFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtUIJumpControler implements IJumpControler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MtUIJumpControler() {
        // This constructor has no return after the dispatch, unlike the other guarded methods, but
        // its body is otherwise empty, so the outcome is the same.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e72ead138d91c8e1260e9c0096a52857", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e72ead138d91c8e1260e9c0096a52857", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void jumpToRetrievePassword(FragmentActivity fragmentActivity, String phone) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, phone}, this, changeQuickRedirect, false, "8ce9daf415a6f29eb2dd64a803ea5577", 4611686018427387904L, new Class[]{FragmentActivity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, phone}, this, changeQuickRedirect, false, "8ce9daf415a6f29eb2dd64a803ea5577", new Class[]{FragmentActivity.class, String.class}, Void.TYPE);
        } else {
            // Only AbsLoginActivity exposes replaceContainerFragment, so any other activity type
            // is silently ignored.
            if (fragmentActivity instanceof AbsLoginActivity) {
                RetrievePasswordFragment fragment = new RetrievePasswordFragment();
                Bundle bundle = new Bundle();
                // The number is stored under exactly this key, and the fragment must read it back
                // with the same key. A null phone is stored as null.
                bundle.putString("", phone);
                fragment.setArguments(bundle);
                ((AbsLoginActivity) fragmentActivity).replaceContainerFragment(fragment);
            }
        }
    }


}
