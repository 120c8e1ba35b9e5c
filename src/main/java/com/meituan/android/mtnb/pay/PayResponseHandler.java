/*
 * Forwards payment command results to the page as JSON. It drops any result with code 12 and any
 * result that matchesBridge rejects.
 */
package com.meituan.android.mtnb.pay;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayResponseHandler extends JsAbstractWebviewCodeResponseHandler {
	public PayResponseHandler(JsBridge bridge) {
		super(bridge);
	}

	@Override
	protected void handleResult(JsNativeCommandResult result) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3924)) {
			PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3924);
			return;
		}
		// results with code 12 are not passed to the page
		if (result.getCode() == 12) {
			return;
		}
		// The code 12 check runs first, so such results are dropped even when they would match
		// this bridge.
		if (matchesBridge(result)) {
			bridge.sendMessageToJs(buildResponseJson(result));
		}
	}

	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
