/*
 * Parses an integer hidden flag from the JS data and forwards it to onNavigationBarHidden. The
 * receiver is the bridge's activity when it implements OnWebviewChangedListener, and otherwise the
 * listener of a JsBridge. Unlike the bounce and scroll commands, it answers "success" with code 0
 * and sets result code 10 even when the flag or bridge is null.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* hidden or show navigatonBar
* */
public class SetNavigationBarCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Gson target; hidden is forwarded as given, without being folded to 0 or 1.
	 */
	class NavigationBarFlag {
		int hidden;
	}

	@Override
	protected Object buildResult(JsNativeCommandResult result){
		
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetNavigationBarCommand.this, patchRedirect, false, 3982)){
			return PatchProxy.accessDispatch(new Object[]{result}, SetNavigationBarCommand.this, patchRedirect, false, 3982);
		}

		Gson gson = new Gson();
		// Null or empty data gives a null flag, which skips every receiver but still reports
		// success.
		NavigationBarFlag barFlag = gson.fromJson(message.getData(), NavigationBarFlag.class);
		JsNativeBridge bridge = getBridge();
		if (barFlag != null && bridge != null) {
			Activity activity = bridge.getActivity();
			if (activity != null && activity instanceof OnWebviewChangedListener) {
				((OnWebviewChangedListener) activity).onNavigationBarHidden(barFlag.hidden);
			}else if(bridge instanceof JsBridge){
				OnWebviewChangedListener listener = ((JsBridge)bridge).getWebviewChangedListener();
				if(listener!=null){
					listener.onNavigationBarHidden(barFlag.hidden);
				}
			}
		}
		CommonResponse response = new CommonResponse();
		response.code = 0;
		response.message = "success";
		result.setCode(10);
		return response;
	}
}
