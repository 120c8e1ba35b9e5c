/*
 * Reports whether the device can run host card emulation by rejecting, in order, devices below
 * KitKat, devices whose CPU_ABI lacks "armeabi-v7a", and devices whose package manager is missing
 * or lacks either NFC feature. Any throwable from the package manager checks is logged as an
 * analytics event and counts as unsupported.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHceSupported(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = DeviceUtils.changeQuickRedirect;
        // Hands the call to a hot patch when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "44d7561ad2c7d5c3f12d5836c37aa429", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "44d7561ad2c7d5c3f12d5836c37aa429")).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        } else {
            // Only the CPU_ABI string is checked, so a device reporting "arm64-v8a" returns false
            // here.
            if (Build.CPU_ABI == null || !Build.CPU_ABI.contains("armeabi-v7a")) {
                return false;
            }
            try {
                PackageManager packageManager = activity.getPackageManager();
                // A null package manager counts as unsupported.
                if (packageManager == null || !packageManager.hasSystemFeature("android.hardware.nfc") || !packageManager.hasSystemFeature("android.hardware.nfc.hce")) {
                    return false;
                }
                return true;
            } catch (Throwable throwable) {
                // The logged message may be null when the throwable carries none.
                AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "DeviceUtils_isSupportHCE").put("message", throwable.getMessage()).build());
                return false;
            }
        }
    }
}
