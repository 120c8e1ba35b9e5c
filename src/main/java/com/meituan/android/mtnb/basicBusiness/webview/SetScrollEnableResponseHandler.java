/*
 * Replies to JavaScript with the scroll command's result through the bridge, but only for a
 * non-null result with code 10. SetScrollEnableCommand sets that code whenever its parse returns
 * rather than throws.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 是否支持滚动
 * */
public class SetScrollEnableResponseHandler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect patchRedirect;

	public SetScrollEnableResponseHandler(JsBridge bridge){
		super(bridge);
	}
	@Override
	protected void handleResult(JsNativeCommandResult result) {
		
		// A supported redirected implementation replaces this handler entirely.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetScrollEnableResponseHandler.this, patchRedirect, false, 3980)){
			PatchProxy.accessDispatchVoid(new Object[]{result}, SetScrollEnableResponseHandler.this, patchRedirect, false, 3980);
			return;
		}

		// A null result or any other code ends silently, with no reply to the page.
		if(result==null || result.getCode()!=10)return;
		bridge.sendMessageToJs(buildResponseJson(result));

	}
}
