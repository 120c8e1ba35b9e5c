/*
 * Registers the "storage" bridge module, with tag "basic" and version "0.0.1". It maps the "store"
 * command to StoreCommand and "retrieve" to RetrieveCommand, and both commands share one
 * preference file through PreferenceUtil.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicStorageModule extends JsAbstractModule {

	public BasicStorageModule() throws Exception {
		super();
	}

	@Override
	protected String getModuleName() {
		return "storage";

	}

	@Override
	protected String getModuleVersion() {
		return "0.0.1";
	}

	@Override
	protected String getModuleTag() {
		return "basic";
	}

	@Override
	protected void registerCommands() throws Exception {
		// An installed patch that supports this method replaces both registrations below.
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4040)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4040);
			return;
		}
		registerCommand("store", StoreCommand.class);
		registerCommand("retrieve", RetrieveCommand.class);

	}

	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
