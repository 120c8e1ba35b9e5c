/*
 * Parses a download request, a mode and a url, from the message's JSON and defines how the app
 * answers it. buildResult returns the parsed ImageDownloadData with the callback id in the result
 * message. ImageDownloadResponseHandler gives that data to an ImageDownloadListener with an
 * ImageDownloadNotifier, through which the app returns an ImageDownloadResponse carrying text
 * content.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageDownloadCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect patchRedirect;

    public static class ImageDownloadData{
        private int mode;
        private String url;

        public int getMode() {
            return mode;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Payload of a reply; content is a plain public field for the app to fill.
     */
    public static final class ImageDownloadResponseData{
        public String content;
    }

    public static class ImageDownloadResponse {
        private int code;
        private String message;
        private ImageDownloadResponseData data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ImageDownloadResponseData getData() {
            return data;
        }

        public void setData(ImageDownloadResponseData data) {
            this.data = data;
        }
    }

    /**
     * Passing null to onResponse makes InternalImageDownloadNotifier reply with code 11 and an
     * error text instead of the data.
     */
    public interface ImageDownloadNotifier {
        public void onResponse(ImageDownloadResponse response);
    }

    public interface ImageDownloadListener {
        public void onImageDownload(ImageDownloadData data, ImageDownloadNotifier notifier);
    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4013)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4013);
        }
        ImageDownloadData data = null;
        result.setCode(11);
        try {
            Gson gson = new Gson();
            String s = message.getData();
            // Malformed JSON throws inside Gson and is swallowed, so data stays null; a null
            // payload also yields null.
            data = gson.fromJson(s, ImageDownloadData.class);
        } catch (Exception e) {
            // Nothing needed to do
        }
        result.setCode(10);
        // The callback id rides in the message for the handler to reuse when replying.
        result.setMessage(message.getCallbackId());
        return data;
    }
}
