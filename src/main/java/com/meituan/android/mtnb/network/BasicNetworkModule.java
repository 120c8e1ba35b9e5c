/*
 * Registers a JavaScript bridge module named "network", with tag "basic" and version "0.0.1". It
 * exposes a single command, "getNetworkType", which GetNetworkTypeCommand handles.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicNetworkModule extends JsAbstractModule {
	public BasicNetworkModule() throws Exception {
		super();
	}

	@Override
	protected void registerCommands() throws Exception {
		// When a patch object is installed and supports this method, the patch runs instead, and
		// the registration below is skipped.
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4031)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4031);
			return;
		}
		registerCommand("getNetworkType", GetNetworkTypeCommand.class);
	}
	
	@Override
	protected String getModuleName() {
		return "network";
	}

	@Override
	protected String getModuleVersion() {
		return "0.0.1";
	}

	@Override
	protected String getModuleTag() {
		return "basic";
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
