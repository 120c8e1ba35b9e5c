/*
 * Loads the two native animation libraries on demand, each guarded by its own static flag so that
 * repeated calls skip System.loadLibrary. Both methods are synchronized on the class, so
 * concurrent callers cannot both see a false flag. Each method first forwards to a PatchProxy
 * replacement registered in changeQuickRedirect, if there is one, and then returns without
 * loading.
 */
package com.dianping.imagemanager.animated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatedNativeLoader {

    public static boolean dpgifLoaded = false;
    public static boolean webpLoaded = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized static void loadDpgifLibrary() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedNativeLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "71eb2534ce3a392ddf0f3c3b8479d4c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "71eb2534ce3a392ddf0f3c3b8479d4c5");
            return;
        }
        // The flag is set only after System.loadLibrary returns. A failed load throws and leaves
        // the flag false, so a later call tries again.
        if (!dpgifLoaded) {
            System.loadLibrary("animated-dpgif");
            dpgifLoaded = true;
        }
    }

    public synchronized static void loadWebpLibrary() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AnimatedNativeLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3285adb09cb98bcd4b66100f41f003db",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "3285adb09cb98bcd4b66100f41f003db");
            return;
        }
        if (!webpLoaded) {
            System.loadLibrary("animated-webp");
            webpLoaded = true;
        }
    }
}
