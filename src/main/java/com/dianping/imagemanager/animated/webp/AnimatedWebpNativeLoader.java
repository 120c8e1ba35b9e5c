/*
 * Loads the "animated-webp" native library into the process at most once, guarded by a static
 * flag. Each member first asks PatchProxy whether a redirect is installed, and if one is, the call
 * goes to it instead of running the body below.
 */
package com.dianping.imagemanager.animated.webp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatedWebpNativeLoader {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set only after System.loadLibrary returns, so a load that throws leaves it false and a later
	 * call tries again.
	 */
	private static boolean libraryLoaded;

	static {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a66b08603928d63d5dd2701e9ebff19b", 4611686018427387904L,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a66b08603928d63d5dd2701e9ebff19b", new Class[0], void.class);
		} else {
			libraryLoaded = false;
		}
	}

	/**
	 * Load library.
	 */
	public static synchronized void loadLibrary() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "05226094b51468646a922ff6f7b4cbcd", 4611686018427387904L,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "05226094b51468646a922ff6f7b4cbcd", new Class[0], void.class);
		} else if (!libraryLoaded) {
			System.loadLibrary("animated-webp");
			libraryLoaded = true;
		}
	}
}
