/*
 * Checks permission request results: true only when the array is non-empty and every entry is
 * PERMISSION_GRANTED, so a null or empty array counts as not granted.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
