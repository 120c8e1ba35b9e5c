/*
 * Delivers a parsed download request to whichever ImageDownloadListener is available and routes
 * its eventual reply back to the page. The current Activity is used when it implements the
 * listener, otherwise the bridge's listener. With neither, the page immediately gets code 11 and a
 * not-implemented text. Replies go through InternalImageDownloadNotifier, which remembers the
 * callback id and holds the bridge only weakly.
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

public class ImageDownloadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public ImageDownloadResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4018)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4018);
            return;
        }
        // Without a usable ImageDownloadData the request is dropped and the page gets no reply at
        // all.
        ImageDownloadCommand.ImageDownloadData downloadData = castIfAssignable(result.getData(), ImageDownloadCommand.ImageDownloadData.class);
        if (downloadData == null) {
            return;
        }
        Activity activity = bridge.getActivity();
        // instanceof is false for null, so a missing Activity falls through to the bridge's
        // listener.
        if (activity instanceof ImageDownloadCommand.ImageDownloadListener) {
            ImageDownloadCommand.ImageDownloadListener listener = (ImageDownloadCommand.ImageDownloadListener) activity;
            // The return keeps the bridge's listener from also being asked once the Activity has
            // taken the request.
            listener.onImageDownload(downloadData, new InternalImageDownloadNotifier(bridge, result.getMessage()));
            return;
        }
        ImageDownloadCommand.ImageDownloadListener listener = bridge.getImageDownloadListener();
        if (listener != null) {
            listener.onImageDownload(downloadData, new InternalImageDownloadNotifier(bridge, result.getMessage()));
        } else {
            // A fresh result addressed with the same callback id, so the page's pending call is
            // still answered.
            JsNativeCommandResult result2 = new JsNativeCommandResult();
            result2.setMessage(result.getMessage());
            result2.setData("ImageDownload method not implemented.");
            result2.setCode(11);
            bridge.sendMessageToJs(buildResponseJson(result2));
        }
    }

    public static class InternalImageDownloadNotifier implements ImageDownloadCommand.ImageDownloadNotifier {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Held weakly so an outstanding notifier doesn't keep the bridge reachable; once the
         * bridge is collected, replies are dropped.
         */
        private WeakReference<JsBridge> bridgeRef;
        private String callbackId;

        public InternalImageDownloadNotifier(JsBridge bridge, String callbackId) {
            bridgeRef = new WeakReference(bridge);
            this.callbackId = callbackId;
        }

        @Override
        public void onResponse(ImageDownloadCommand.ImageDownloadResponse response) {
            if (patchRedirect != null && PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 4014)) {
                PatchProxy.accessDispatchVoid(new Object[]{response}, this, patchRedirect, false, 4014);
            } else if (!TextUtils.isEmpty(callbackId)) {
                // Reached only with a non-empty callback id; without one there is nothing to
                // address and the reply is discarded.
                JsNativeCommandResult result = new JsNativeCommandResult();
                result.setMessage(callbackId);
                // A null response still answers the page, with code 11 instead of 10.
                if (response != null) {
                    result.setData(response);
                    result.setCode(10);
                } else {
                    result.setCode(11);
                    result.setData("Invalid operation.");
                }
                if (bridgeRef.get() != null) {
                    bridgeRef.get().sendMessageToJs(JsAbstractResponseHandler.buildResponseJson(result));
                }
            }
        }
    }
}
