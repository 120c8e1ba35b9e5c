/*
 * Handles the "retrieve" command. It parses the page's JSON data with Gson into a key, loads that
 * key's value through PreferenceUtil, and returns a body with code 0, message "ok" and an item
 * holding the value. It also sets result code 10, which RetrieveResponseHandler requires before
 * replying.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class RetrieveCommand extends JsAbstractWebviewCodeCommand {

	@Override
	protected Object buildResult(JsNativeCommandResult result) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ result}, this, changeQuickRedirect, false, 4041)) {
			return (java.lang.Object) PatchProxy.accessDispatch(new Object[]{ result}, this, changeQuickRedirect, false, 4041);
		}
		Gson gson = new Gson();
		// Data such as {"key":"city"} gives the key "city". A null data string makes Gson return
		// null, and the check below then turns that into an empty value.
		Retrieve retrieve = gson.fromJson(message.getData(), Retrieve.class);
		JsNativeBridge bridge = getBridge();
		RetrieveResponse response = new RetrieveResponse();
		response.code = 0;
		response.message = "ok";
		RetrieveItem item = new RetrieveItem();
		if (retrieve != null && bridge != null) {
			item.value = PreferenceUtil.loadValue(bridge.getContext(),
					retrieve.key);
		} else {
			item.value = "";
		}
		result.setCode(10);
		response.item = item;
		return response;
	}

	class Retrieve {
		String key;
	}

	class RetrieveResponse {
		int code;
		String message;
		RetrieveItem item;
	}

	class RetrieveItem {
		String value;
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
