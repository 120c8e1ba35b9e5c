/*
 * Sends the status-bar command's result to JavaScript through the bridge when the result is
 * non-null and has code 10, the code SetStatusBarStyleCommand sets after parsing.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 设置statusBar 样式
 * */
public class SetStatusBarStyleResponseHandler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect patchRedirect;
	
	public SetStatusBarStyleResponseHandler(JsBridge bridge){
		super(bridge);
	}
	@Override
	protected void handleResult(JsNativeCommandResult result) {
		
		// A supported redirected implementation replaces this handler entirely.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetStatusBarStyleResponseHandler.this, patchRedirect, false, 3985)){
			PatchProxy.accessDispatchVoid(new Object[]{result}, SetStatusBarStyleResponseHandler.this, patchRedirect, false, 3985);
			return;
		}

		// Results with any other code are dropped, so no reply goes to the page.
		if(result==null || result.getCode()!=10)return;
		bridge.sendMessageToJs(buildResponseJson(result));

	}
}
