/*
 * Answers the "getNetworkType" command. It asks NetworkUtil for a type name using the bridge's
 * context and returns a body with code 0, message "ok" and a data holder carrying that name. It
 * also marks the command result with code 10.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetNetworkTypeCommand extends JsAbstractWebviewCodeCommand {

	@Override
	protected Object buildResult(JsNativeCommandResult jsNativeCommandResult) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, 4034)) {
			return (java.lang.Object) PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, 4034);
		}
		JsNativeBridge bridge = getBridge();
		NetworkResponse response = new NetworkResponse();
		// With no bridge there is no context, so data stays null, yet the reply still reports code
		// 0 and "ok".
		if (bridge != null) {
			response.data = new NetworkData();
			response.data.type = NetworkUtil.getNetworkTypeName(bridge
					.getContext());
		}
		response.message = "ok";
		// Code 10 is set on the command result container, which is separate from the code 0 placed
		// in the returned body.
		jsNativeCommandResult.setCode(10);
		response.code = 0;
		return response;
	}

	class NetworkData {
		String type;
	}

	class NetworkResponse {
		int code;
		String message;
		NetworkData data;
	}

	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
