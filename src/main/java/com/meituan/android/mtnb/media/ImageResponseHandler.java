/*
 * For each code-10 result carrying ImageData, asks a ViewListener to handle the request and relays
 * its answer to the page later. The Activity is preferred when it implements ViewListener, then
 * the bridge's listener. If neither exists, the page gets code 11 and a not-implemented text right
 * away. InternalImageLisenter carries the callback id and a weak bridge reference so the answer
 * reaches the matching pending call.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ImageResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public static class InternalImageLisenter implements ImageCommand.Listener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Held weakly so a listener the app keeps around doesn't hold the bridge; if the bridge
         * has been collected, the answer is dropped.
         */
        private WeakReference<JsBridge> bridgeRef;
        private String callbackId;

        public InternalImageLisenter(JsBridge bridge, String callbackId) {
            bridgeRef = new WeakReference(bridge);
            this.callbackId = callbackId;
        }


        @Override
        public void onResponse(ImageCommand.ImageResponse res){
            if (patchRedirect != null && PatchProxy.isSupport(new Object[]{res}, this, patchRedirect, false, 4019)) {
                PatchProxy.accessDispatchVoid(new Object[]{res}, this, patchRedirect, false, 4019);
            } else if (!TextUtils.isEmpty(callbackId)) {
                // Reached only with a non-empty callback id; a null or empty one means nothing is
                // sent.
                JsNativeCommandResult result = new JsNativeCommandResult();
                result.setMessage(callbackId);
                // The ImageResponse goes out as the data with code 10 whatever its own code says;
                // a null res is sent as null data.
                result.setData(res);
                result.setCode(10);
                if (bridgeRef.get() != null) {
                    bridgeRef.get().sendMessageToJs(JsAbstractResponseHandler.buildResponseJson(result));
                }
            }
        }
    }

    public ImageResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4021)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4021);
        } else if (result.getCode() == 10) {
            // Results with other codes are ignored without any reply.
            ImageCommand.ImageData imageData = castIfAssignable(result.getData(), ImageCommand.ImageData.class);
            // A null cast result also ends handling with no reply to the page.
            if (imageData != null) {
                Activity activity = bridge.getActivity();
                // Both branches pass the same callback id so the later answer can be matched to
                // this request.
                if (activity != null && (activity instanceof ImageCommand.ViewListener)) {
                    ImageCommand.ViewListener viewListener = (ImageCommand.ViewListener) activity;
                    viewListener.onImageView(imageData, new InternalImageLisenter(bridge, result.getMessage()));
                } else {
                    ImageCommand.ViewListener viewListener = bridge.getImageViewListener();
                    if (viewListener != null) {
                        viewListener.onImageView(imageData, new InternalImageLisenter(bridge, result.getMessage()));
                    } else {
                        // Answered immediately under the original callback id, so the page is not
                        // left waiting.
                        JsNativeCommandResult result2 = new JsNativeCommandResult();
                        result2.setMessage(result.getMessage());
                        result2.setCode(11);
                        result2.setData("Image method not implemented.");
                        bridge.sendMessageToJs(buildResponseJson(result2));
                    }
                }
            }
        }
    }
}
