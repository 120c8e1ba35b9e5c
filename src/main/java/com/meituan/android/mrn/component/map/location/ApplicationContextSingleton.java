/*
 * Holds one process-wide Context that the other location classes read when they build their
 * loaders and locators. setApplicationContext has to run before those are first built, or they
 * receive null.
 */
package com.meituan.android.mrn.component.map.location;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApplicationContextSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is volatile so a value written on one thread is seen by readers on other threads.
     * It stays null until setApplicationContext runs.
     */
    public volatile static Context applicationContext = null;

    public static void setApplicationContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "57a7caac2955290a13529f5981443c88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "57a7caac2955290a13529f5981443c88");
            return;
        }
        // Keeps context.getApplicationContext() rather than the Context passed in, so a
        // shorter-lived Context such as an Activity is not held. A null argument throws
        // NullPointerException here.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

}
