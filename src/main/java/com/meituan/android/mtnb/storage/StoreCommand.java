/*
 * Handles the "store" command. Gson parses the page's data into a key and value, PreferenceUtil
 * saves them in the shared preference file, and the command returns the text "store success" with
 * result code 10.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class StoreCommand extends JsAbstractWebviewCodeCommand {

	@Override
	protected Object buildResult(JsNativeCommandResult result) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4043)) {
			return (java.lang.Object) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4043);
		}
		Gson gson = new Gson();
		Store store = gson.fromJson(message.getData(), Store.class);
		JsNativeBridge bridge = getBridge();
		// The success text and code 10 are returned even when the data did not parse or no bridge
		// exists; in that case nothing is saved.
		if (store != null && bridge != null) {
			PreferenceUtil.saveValue(bridge.getContext(), store.key,
					store.value);
		}
		result.setCode(10);
		return "store success";
	}

	class Store {
		String key;
		String value;
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
