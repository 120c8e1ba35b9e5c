/*
 * Java entry point to a native patch routine loaded from the bspatch library when the class is
 * initialized.
 */
package com.meituan.android.bspatch;

import com.meituan.robust.ChangeQuickRedirect;

public class Bspatch {

    public static ChangeQuickRedirect changeQuickRedirect;

    public native void patch(String oldFile, String newFile, String patchFile);

    static {
        System.loadLibrary("bspatch");
    }
}
