/*
 * Parses the JS message data into an object with an integer enabled field. It passes that value to
 * onBouncesEnableChanged on the bridge's activity when the activity implements
 * OnWebviewChangedListener, and otherwise on the listener registered on the bridge. The returned
 * CommonResponse says "success" whenever parsing gives an object, even if no receiver exists, and
 * says "failed" when it gives null. Result code 10 is set on both paths, and that is the code
 * SetBouncesResponseHandler needs before it replies.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* 是否可以越界滚动
* */
public class SetBouncesCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect patchRedirect;
	
	@Override
	protected Object buildResult(JsNativeCommandResult result){
		
		// When patchRedirect is set and PatchProxy supports this method id, PatchProxy's result is
		// returned instead of running the body below.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetBouncesCommand.this, patchRedirect, false, 3990)){
			return PatchProxy.accessDispatch(new Object[]{result}, SetBouncesCommand.this, patchRedirect, false, 3990);
		}

		CommonResponse commonResponse = new CommonResponse();
		Gson gson = new Gson();
		// Gson gives null for null or empty data, which leads to the "failed" branch; there is no
		// catch here, so malformed JSON throws out of the method.
		Bounces bounces = gson.fromJson(message.getData(), Bounces.class);
		if(bounces!=null){
			Activity activity = null;
			OnWebviewChangedListener listener = null;
			JsBridge jsBridge = getBridge();
			// The activity takes precedence; the bridge listener is used only when the activity is
			// null or does not implement the listener.
			if(jsBridge!=null && (activity = jsBridge.getActivity())!=null && activity instanceof OnWebviewChangedListener){
				((OnWebviewChangedListener) activity).onBouncesEnableChanged(bounces.enabled);
			}else if(jsBridge!=null && (listener = jsBridge.getWebviewChangedListener())!=null){
				listener.onBouncesEnableChanged(bounces.enabled);
			}
			commonResponse.message = "success";
		}else{
			commonResponse.message = "failed";
		}
		result.setCode(10);
		commonResponse.code = 0;
		return commonResponse;
	}
	
	/**
	 * Gson target for the message data; enabled is forwarded unchanged, so any integer reaches the
	 * listener.
	 */
	class Bounces{
		int enabled;
	}
}
