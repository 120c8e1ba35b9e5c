/*
 * Sends the result of the network-type command back to the page as JSON through the bridge,
 * without checking the result's code or whether it matches the bridge.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetNetworkTypeResponseHandler extends JsAbstractResponseHandler {
	public GetNetworkTypeResponseHandler(JsBridge bridge) {
		super(bridge);
	}

	@Override
	protected void handleResult(JsNativeCommandResult result) {
		// A patch installed in changeQuickRedirect that supports this method replaces the send
		// below.
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4030)) {
			PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 4030);
			return;
		}
		bridge.sendMessageToJs(buildResponseJson(result));
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
