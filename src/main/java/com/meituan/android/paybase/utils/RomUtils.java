package com.meituan.android.paybase.utils;

import android.os.Build;

/**
 * Facts about the phone maker's system build.
 */
public final class RomUtils {
    private RomUtils() {
    }

    /**
     * Whether the camera opens even without the permission on this build, so that only the
     * camera's own flag tells whether access was granted (builds before Android 6 by Meizu).
     */
    public static boolean needReflectCameraPermission() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
