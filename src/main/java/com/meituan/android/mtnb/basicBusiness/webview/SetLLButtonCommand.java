/*
 * Reads a JSON request from the web page, then sets a button on the container by passing an icon,
 * a back action or a text label to a listener. The listener is the activity if it implements the
 * listener interface, and otherwise the one held by the bridge. A notifier holds the request's
 * value, so the listener can later send that value back to the page. Both reply paths set code 0;
 * only the message tells a parse failure from success.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置webviewcontainer 按钮；
 */
public class SetLLButtonCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect patchRedirect;
	
	@Override
	protected Object buildResult(JsNativeCommandResult result){
		// When a patch redirect is installed and supports this method, the call is handed to it
		// and the body below is skipped.
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{result}, SetLLButtonCommand.this, patchRedirect, false, 3994)){
			return PatchProxy.accessDispatch(new Object[]{result}, SetLLButtonCommand.this, patchRedirect, false, 3994);
		}

		CommonResponse rs = new CommonResponse();
		LLButtonData data = null;
		try{
			// Malformed JSON throws here and is swallowed, so data stays null and the check below
			// reports it.
			data = new Gson().fromJson(message.getData(), LLButtonData.class);
		}catch(Exception e){//无效输入
		}

		if(data==null){
			rs.code = 0;
			rs.message = "the LLButton value is null.";
			return rs;
		}
		OnLLButtonListener listener = null;
		Activity activity = getBridge().getActivity();
		// The activity's own listener wins, and the bridge is asked only when the activity does
		// not implement the interface.
		if(activity!=null && activity instanceof OnLLButtonListener){
			listener = (OnLLButtonListener)activity;
		}else{
			JsBridge bridge = getBridge();
			if(bridge!=null && (listener = bridge.getLLButtonListener())!=null){
				//set back listener ok
			}
		}
		LLButtonNotifier notifier = new LLButtonNotifier(result, getBridge());
		notifier.setValue(data.value);
		// The type is tested before the content, so a "base64" request whose content is "H5_Back"
		// still takes the icon path.
		if(TextUtils.equals("base64", data.type)){
			Bitmap bitmap = null;
			try{
				// Any decoding failure leaves bitmap null, and the listener is still called with
				// that null.
				data.content = data.content.replace("data:image/png;base64,", "");
				byte[] buffer = Base64.decode(data.content, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			}catch(Exception e){
				bitmap = null;
			}
			if(listener!=null){
				// The bitmap is scaled only when an activity exists to supply a context, and
				// callback type 0 marks an image.
				listener.onIconSet(activity!=null ? scaleBitmap(bitmap, activity.getApplicationContext()) : bitmap, notifier.setCallbackType(0));
			}
		}else if(TextUtils.equals("H5_Back", data.content)){
			if(listener!=null){
				listener.onClick(notifier.setCallbackType(1));
			}
		}else{
			if(listener!=null){
				listener.onTextSet(data.title, data.content, data.position, notifier.setCallbackType(2));
			}
		}
		rs.code = 0;
		rs.message = "success";
		return rs;
	}

	/**
	 * Fits the bitmap inside a 44 dp square and keeps its aspect ratio. A null input gives null.
	 * For example, with a box of 88 px, a 176x44 image becomes 88x22 (height 44*88/176).
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, Context context){
		if(patchRedirect!=null && PatchProxy.isSupport(new Object[]{bitmap, context}, SetLLButtonCommand.this, patchRedirect, false, 3995)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, context}, SetLLButtonCommand.this, patchRedirect, false, 3995);
		}

		Bitmap realBitmap = null;
		if(bitmap!=null){
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			float defaultSize = ViewUtils.dpToPx(context,44);
			if(width>defaultSize){//width>default
				height = height * defaultSize / width;
				width = defaultSize;
			}
			if(height>defaultSize){//height>default
				width = width * defaultSize / height;
				height = defaultSize;
			}
			// The casts drop fractional pixels, so the new size is rounded down.
			realBitmap = Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);
		}
		return realBitmap;
	}

	private static class LLButtonResponse{
		public String value;
	}

	public static class LLButtonNotifier{
		public static ChangeQuickRedirect patchRedirect;

		private final JsNativeCommandResult result;
		private final JsNativeBridge bridge;
		private String value;
		// 0: image, 1: back, 2: text
		private int callbackType = 1;

		public LLButtonNotifier(final JsNativeCommandResult result, final JsNativeBridge bridge){
			this.result = result;
			this.bridge = bridge;
		}

		public LLButtonNotifier setCallbackType(int callbackType){
			this.callbackType = callbackType;
			return this;
		}

		public LLButtonNotifier setValue(String value){
			this.value = value;
			return this;
		}

		public String getValue(){
			return this.value;
		}

		/**
		 * Wraps the stored value as a JSON object with a "value" key; Gson leaves the key out when
		 * the value is null.
		 */
		public void send(){
			if(patchRedirect!=null && PatchProxy.isSupport(new Object[0], LLButtonNotifier.this, patchRedirect, false, 3986)){
				PatchProxy.accessDispatchVoid(new Object[0], LLButtonNotifier.this, patchRedirect, false, 3986);
				return;
			}

			LLButtonResponse rs = new LLButtonResponse();
			rs.value = getValue();
			bridge.sendMessageToJs(new Gson().toJson(rs));
		}
	}

	/**
	 * Gson fills these fields from matching JSON keys, and a missing key leaves null, or 0 for
	 * position.
	 */
	class LLButtonData{
		String title;
		int position;
		String type;
		String content;
		String value;
	}
}
