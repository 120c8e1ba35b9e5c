/*
 * Sends the bounce command's result back to JavaScript through the bridge, but only for a non-null
 * result with code 10, which SetBouncesCommand sets whenever its parse returns.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 是否可以越界滚动
 * */
public class SetBouncesResponseHandler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect patchRedirect;

	public SetBouncesResponseHandler(JsBridge bridge){
		super(bridge);
	}
	@Override
	protected void handleResult(JsNativeCommandResult result) {
		// A supported redirected implementation replaces this handler entirely.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetBouncesResponseHandler.this, patchRedirect, false, 3993)){
			PatchProxy.accessDispatchVoid(new Object[]{result}, SetBouncesResponseHandler.this, patchRedirect, false, 3993);
			return;
		}

		// A null result or any other code ends here, so the page gets no reply.
		if(result==null || result.getCode()!=10)return;
		bridge.sendMessageToJs(buildResponseJson(result));

	}
}
