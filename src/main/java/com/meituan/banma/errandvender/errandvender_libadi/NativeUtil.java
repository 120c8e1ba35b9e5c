/*
 * Declares two native methods backed by the library "adi". loadLibrary must run before either
 * native method is called, or the call throws UnsatisfiedLinkError.
 */
package com.meituan.banma.errandvender.errandvender_libadi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native String getNativeIdString();

    public static native String getNativeMD5String(int i);

    public static void loadLibrary() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4411270)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4411270);
        } else {
            System.loadLibrary("adi");
        }
    }
}
