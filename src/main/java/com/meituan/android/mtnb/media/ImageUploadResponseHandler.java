/*
 * Sends a parsed image-upload request to whichever host component implements
 * ImageUploadCommand.ImageUploadListener, and passes that component's reply back to JavaScript.
 * handleResult ignores results not coded 10 or without upload data. It then prefers the bridge's
 * Activity, falls back to the bridge's registered listener, and otherwise replies with code 11 and
 * "not implemented". Each listener call gets an InternalImageUploadNotifier built from the
 * result's message, which serves as the JavaScript callback id.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

import java.lang.ref.WeakReference;

public class ImageUploadResponseHandler extends JsAbstractResponseHandler{

    /**
     * Holds the bridge through a WeakReference so a listener that keeps the notifier does not keep
     * the bridge alive; replies made after the bridge is collected are dropped.
     */
    public static class InternalImageUploadNotifier implements ImageUploadCommand.ImageUploadNotifier{

        private WeakReference<JsBridge> bridgeRef;
        private String callbackId;

        public InternalImageUploadNotifier(JsBridge bridge, String callbackId) {
            this.bridgeRef = new WeakReference<>(bridge);
            this.callbackId = callbackId;
        }

        @Override
        public void notifyResponse(ImageUploadCommand.ImageUploadResponse response) {

            // Without a callback id there is nothing in JavaScript to route the reply to, so
            // nothing is sent.
            if(TextUtils.isEmpty(callbackId)){
                return;
            }

            JsNativeCommandResult commandResult = new JsNativeCommandResult();
            // The callback id travels in the message field, matching how handleResult passes
            // result.getMessage() to the constructor.
            commandResult.setMessage(callbackId);

            // A null response is reported as code 11 with a fixed error text rather than being
            // sent as empty data.
            if(response != null){
                commandResult.setData(response);
                commandResult.setCode(10);
            }else{
                commandResult.setCode(11);
                commandResult.setData("Invalid operation.");
            }

            if(bridgeRef.get() != null){
                bridgeRef.get().sendMessageToJs(buildResponseJson(commandResult));
            }
        }
    }

    public ImageUploadResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result){

        if(result.getCode() != 10){
            return;
        }

        // If this yields null, handling stops without any reply to JavaScript.
        ImageUploadCommand.ImageUploadData imageUploadData = castIfAssignable(result.getData(), ImageUploadCommand.ImageUploadData.class);

        if(imageUploadData == null){
            return;
        }

        Activity activity = bridge.getActivity();

        // The Activity takes priority over a listener registered on the bridge; instanceof is
        // already false for a null activity.
        if(activity != null && activity instanceof ImageUploadCommand.ImageUploadListener){
            ((ImageUploadCommand.ImageUploadListener) activity).onImageUpload(imageUploadData, new InternalImageUploadNotifier(bridge, result.getMessage()));
        } else {
            ImageUploadCommand.ImageUploadListener listener = bridge.getImageUploadListener();
            if(listener != null){
                listener.onImageUpload(imageUploadData, new InternalImageUploadNotifier(bridge, result.getMessage()));
            }else {
                // With no listener anywhere, JavaScript still gets a code-11 reply under the same
                // callback id, so its call does not go unanswered.
                JsNativeCommandResult unImplResult = new JsNativeCommandResult();
                unImplResult.setMessage(result.getMessage());
                unImplResult.setData("ImageUpload method not implemented.");
                unImplResult.setCode(11);
                bridge.sendMessageToJs(buildResponseJson(unImplResult));
            }
        }
    }
}
