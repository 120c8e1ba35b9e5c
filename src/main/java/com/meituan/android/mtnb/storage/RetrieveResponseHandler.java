/*
 * Sends a retrieve result to the page as JSON only when the result exists and carries code 10, the
 * code RetrieveCommand sets. Any other result is dropped without a reply.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetrieveResponseHandler extends JsAbstractResponseHandler {

	public RetrieveResponseHandler(JsBridge bridge) {
		super(bridge);
	}
	
	@Override
	protected void handleResult(JsNativeCommandResult result) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4042)) {
			PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 4042);
			return;
		}
		// The null check comes first, so getCode is never called on a null result.
		if (result == null || result.getCode() != 10) {
			return;
		}
		else {
			bridge.sendMessageToJs(buildResponseJson(result));
		}
	}

	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
