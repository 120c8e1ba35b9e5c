/*
 * Sends the result to JavaScript through the bridge without checking it for null or for a result
 * code, unlike the other handlers in this package.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置webviewcontainer 按钮
 *
 */
public class SetLLButtonResponseHandler extends JsAbstractWebviewCodeResponseHandler {
	public static ChangeQuickRedirect patchRedirect;
	
	public SetLLButtonResponseHandler(JsBridge bridge){
		super(bridge);
	}
	
	@Override
	protected void handleResult(JsNativeCommandResult result){
		
		// A supported redirected implementation replaces this handler entirely.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetLLButtonResponseHandler.this, patchRedirect, false, 3974)){
			PatchProxy.accessDispatchVoid(new Object[]{result}, SetLLButtonResponseHandler.this, patchRedirect, false, 3974);
			return;
		}

		// SetLLButtonCommand sets no code on the result, so the reply carries whatever code the
		// result already held.
		bridge.sendMessageToJs(buildResponseJson(result));
	}
}
