/*
 * Parses an enabled flag from the JS data, folds it to 0 or 1, and passes it to
 * onScrollEnableChanged. The receiver is the activity if it implements OnWebviewChangedListener,
 * and otherwise the bridge's registered listener. The CommonResponse has code 0 and says "success"
 * or "failed" depending on whether parsing gave an object. Result code 10 is set either way so
 * that SetScrollEnableResponseHandler replies.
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
* 是否支持滚动
* */
public class SetScrollEnableCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect patchRedirect;
	class Scroll{
		int enabled;//0: 不支持滚动1：支持滚动
	}

	@Override
	protected Object buildResult(JsNativeCommandResult result){
		
		// A supported redirected implementation replaces this method's result.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetScrollEnableCommand.this, patchRedirect, false, 3981)){
			return PatchProxy.accessDispatch(new Object[]{result}, SetScrollEnableCommand.this, patchRedirect, false, 3981);
		}

		Gson gson = new Gson();
		Scroll scroll = gson.fromJson(message.getData(), Scroll.class);
		CommonResponse cr = new CommonResponse();
		if(scroll!=null){
			//*The value of "enable" can be 0 or 1.0:webview not supports scrolling, 1:webviews supports scrolling*
			scroll.enabled = scroll.enabled==0?scroll.enabled:1;
			Activity activity = null;
			OnWebviewChangedListener listener = null;
			JsBridge jsBridge = getBridge();
			// The activity wins over the bridge listener; with neither, nothing is notified but
			// the message still says success.
			if(jsBridge != null && (activity = jsBridge.getActivity())!=null && activity instanceof OnWebviewChangedListener){
				((OnWebviewChangedListener) activity).onScrollEnableChanged(scroll.enabled);
			}else if(jsBridge != null && (listener = jsBridge.getWebviewChangedListener())!=null){
				listener.onScrollEnableChanged(scroll.enabled);
			}
			cr.message = "success";
		}else {
			cr.message = "failed";
		}
		result.setCode(10);
		cr.code = 0;
		return cr;
	}

}
