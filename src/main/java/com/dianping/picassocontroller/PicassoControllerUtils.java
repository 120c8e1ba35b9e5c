/*
 * Hands a bundle name and version on to JSBundleManager.initBundle, unless PatchProxy reports a
 * replacement registered through changeQuickRedirect, in which case that call runs instead.
 */
package com.dianping.picassocontroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoControllerUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void initBundle(String bundleName, String version) {
		if (PatchProxy.isSupport(
				new Object[]{bundleName, version}, null, changeQuickRedirect, true,
				"7bdeaee3f371c8d3d59e2ffeab4f72d8", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{bundleName, version}, null,
					changeQuickRedirect, true, "7bdeaee3f371c8d3d59e2ffeab4f72d8");
			return;
		}
		JSBundleManager.initBundle(bundleName, version);
	}
}
