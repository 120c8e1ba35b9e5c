/*
 * Answers the JS side after an image preview command. Data from a command result with code 10 is
 * handed to a preview listener, and a JSON response goes back over the bridge. The hosting
 * activity serves as the listener when it implements ImagePreviewListener; otherwise the bridge's
 * own listener is used. The response carries code 10 and "OK" on delivery, or code 11 with a
 * reason. It always copies the command result's message.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImagePreviewResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public ImagePreviewResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        // A loaded patch that claims method 4023 takes over instead of the body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4023)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4023);
        } else if (result != null && result.getCode() == 10) {
            ImagePreviewCommand.ImagePreviewData data = castIfAssignable(result.getData(), ImagePreviewCommand.ImagePreviewData.class);
            JsNativeCommandResult response = new JsNativeCommandResult();
            response.setMessage(result.getMessage());
            // A null data value answers with code 11 and returns early, so no listener is called.
            if (data == null) {
                response.setCode(11);
                response.setData("Image data is null");
                bridge.sendMessageToJs(buildResponseJson(response));
                return;
            }
            Activity activity = bridge.getActivity();
            if (activity != null && (activity instanceof ImagePreviewCommand.ImagePreviewListener)) {
                ImagePreviewCommand.ImagePreviewListener listener = (ImagePreviewCommand.ImagePreviewListener) activity;
                listener.onImagePreview(data);
                response.setCode(10);
                response.setData("OK");
            } else {
                // This fallback runs when the activity is absent or does not implement the
                // listener.
                ImagePreviewCommand.ImagePreviewListener listener = bridge.getImagePreviewListener();
                if (listener != null) {
                    listener.onImagePreview(data);
                    response.setCode(10);
                    response.setData("OK");
                } else {
                    response.setCode(11);
                    response.setData("Image method not implemented.");
                }
            }
            bridge.sendMessageToJs(buildResponseJson(response));
        }
    }
}
