/*
 * Holds small checks shared by the login code: whether a controller's activity is still usable,
 * whether the caller is on the main thread, and whether any of several strings is empty.
 */
package com.meituan.epassport.core.extra;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isActivityAlive(ViewControllerOwner<?> base) {
        if (PatchProxy.isSupport(new Object[]{base}, null, changeQuickRedirect, true, "b9d5c1dae46e07b4a90b9916f354a6b8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{base}, null, changeQuickRedirect, true, "b9d5c1dae46e07b4a90b9916f354a6b8");
        }
        // Short-circuit order matters: a null owner or a null activity returns false before
        // isFinishing() is called.
        return base != null && base.getActivity() != null && !base.getActivity().isFinishing();
    }

    public static void ensureMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "537246badb9db0b1f5720f98a0dc4567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "537246badb9db0b1f5720f98a0dc4567");
            return;
        }

        // Compares the current thread's Looper with the main one and throws IllegalStateException
        // naming the current thread, so misuse fails immediately instead of touching views from a
        // background thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the login method must be invoked in main thread. the current thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * Returns true on the first null or empty element, so anyEmpty("a", "", null) stops at "" and
     * returns true; no arguments give false, and a null array throws in the loop.
     */
    public static boolean anyEmpty(CharSequence... sequences) {
        if (PatchProxy.isSupport(new Object[]{sequences}, null, changeQuickRedirect, true, "6df9a1727a24921cd45a931c65d98faf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{sequences}, null, changeQuickRedirect, true, "6df9a1727a24921cd45a931c65d98faf");
        }
        for (CharSequence sequence : sequences) {
            if (TextUtils.isEmpty(sequence)) {
                return true;
            }
        }
        return false;
    }
}
