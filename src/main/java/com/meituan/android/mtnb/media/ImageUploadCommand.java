/*
 * Turns an image-upload request's JSON params into a list of URLs, and defines the request, reply
 * and callback types passed between JavaScript and the host. buildResult decodes the params with
 * Gson into ImageUploadData, sets the command result to code 10 and copies the message data onto
 * it. ImageUploadResponseHandler then hands the upload data to an ImageUploadListener, which
 * answers through an ImageUploadNotifier carrying an ImageUploadResponse.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

public class ImageUploadCommand extends JsAbstractNativeCommand {

    /**
     * Payload placed in ImageUploadResponse.data, with one entry per uploaded image.
     */
    public static class ImageUploadInfoResponse {
        private List<ImageUploadInfo> infos;

        public List<ImageUploadInfo> getInfos() {
            return infos;
        }

        public void setInfos(List<ImageUploadInfo> infos) {
            this.infos = infos;
        }
    }

    /**
     * Describes one uploaded image by path, width, height and name, and exposes only setters.
     */
    public static class ImageUploadInfo {
        private String path;
        private int width;
        private int height;
        private String name;

        public void setPath(String path) {
            this.path = path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Reply the listener passes to notifyResponse, with its code and message set by the host.
     */
    public static class ImageUploadResponse {
        private int code;
        private String message;
        private ImageUploadInfoResponse data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(ImageUploadInfoResponse data) {
            this.data = data;
        }
    }

    /**
     * Gson target for the request params: a JSON object with a "urls" array fills urls, and a
     * missing key leaves urls null.
     */
    public static class ImageUploadData {
        private List<String> urls;
        public List<String> getUrls() {
            return urls;
        }
    }

    /**
     * Lets the listener send its reply back to JavaScript after it has handled the request.
     */
    public interface ImageUploadNotifier {
        void notifyResponse(ImageUploadResponse response);
    }

    /**
     * Implemented by the host Activity or registered on the bridge; receives the parsed URLs plus
     * a notifier bound to the request's callback id.
     */
    public interface ImageUploadListener {
        void onImageUpload(ImageUploadData imageUploadData, ImageUploadNotifier imageUploadNotifier);
    }

    @Override
    protected Object buildResult(JsNativeCommandResult commandResult){
        ImageUploadData imageUploadData = null;
        // 11 marks a failed command, 10 a successful one
        commandResult.setCode(11);
        try {
            // fromJson also returns null for a null or empty params string, so imageUploadData can
            // be null even when no exception is thrown.
            imageUploadData = new Gson().fromJson(message.getParams(), ImageUploadData.class);
        } catch (Exception e) {
            // malformed parameters leave the upload data null
        }

        // Runs after the try block whatever its outcome, so the result leaves with code 10, and
        // the handler's check for null upload data is what filters out bad params.
        commandResult.setCode(10);
        commandResult.setData(message.getData());

        // Null when the params were missing or could not be parsed.
        return imageUploadData;
    }
}
