/*
 * Delivers share results to the page in one of two ways. A result that matches this bridge is sent
 * as a JSON response. Any other result is cast to a ShareResult, and if its content is non-empty,
 * that content is posted to the page as JavaScript instead.
 */
package com.meituan.android.mtnb.share;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareResponseHandler extends JsAbstractWebviewCodeResponseHandler {

	public ShareResponseHandler(JsBridge bridge) {
		super(bridge);
	}
	
	@Override
	protected void handleResult(JsNativeCommandResult result) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3933)) {
			PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3933);
			return;
		}
		if (matchesBridge(result)) {
			bridge.sendMessageToJs(buildResponseJson(result));
		}
		else {
			AbstractShareCommand.ShareResult shareResult = castData(result,AbstractShareCommand.ShareResult.class);
			// A null from castData or an empty content string posts nothing, so the non-matching
			// result ends here with no reply.
			if (shareResult != null && !TextUtils.isEmpty(shareResult.getContent())) {
				bridge.postJavascript(shareResult.getContent());
			}
		}
	}

	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
