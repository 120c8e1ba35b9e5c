/*
 * Returns the device's primary CPU ABI, read straight from the android.os.Build CPU_ABI field.
 */
package com.meituan.android.loader.impl;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public class DynUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }
}
