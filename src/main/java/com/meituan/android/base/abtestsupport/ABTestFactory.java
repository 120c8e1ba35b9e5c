/*
 * Lazily creates one ABTestSupportService per process, using double-checked locking on the
 * volatile instance field.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class ABTestFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile static ABTestInterface instance = null;
    private static final Type listType = new TypeToken<List<ABTestBean>>(){}.getType();

    public static ABTestInterface getService(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1896)) {
            return (ABTestInterface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1896);
        } else {
            // The unlocked check keeps later calls cheap; the second check under the lock stops
            // two first callers from both creating an instance.
            if (instance == null) {
                synchronized (ABTestInterface.class) {
                    if (instance == null) {
                        // The application context is kept, so the singleton does not hold the
                        // calling activity; the first caller's context is used and later ones are
                        // ignored.
                        instance = new ABTestSupportService(context.getApplicationContext());
                    }
                }
            }

            return instance;
        }
    }
}
