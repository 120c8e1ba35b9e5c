/* Stand-in for the native library loader (not served): a(context) starts it; a library is then
   loaded through System.loadLibrary, as the loader does for libraries packed in the APK. */
package com.meituan.android.soloader;

import android.content.Context;

public final class SoLoader {
    private static volatile boolean initialized;

    private SoLoader() {
    }

    public static void a(Context context) {
        initialized = true;
    }

    public static boolean a(String name) {
        if (!initialized) {
            throw new IllegalStateException("SoLoader.a(context) was not called");
        }
        System.loadLibrary(name);
        return true;
    }
}
