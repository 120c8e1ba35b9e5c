/*
 * Turns an image request into an ImageData object and defines the types an app uses to answer it.
 * buildResult parses the message's JSON into ImageData, stores the message's callback id as the
 * result message, and returns the parsed data. ImageResponseHandler casts a result's data to
 * ImageData and hands it to a ViewListener along with a Listener. The app reports back by passing
 * an ImageResponse holding PhotoInfo entries to that Listener.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImageCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Request fields are filled by Gson from JSON keys of the same names. Any absent key leaves
     * its field at 0, false or null.
     */
    public static class ImageData {

        private String tag;
        private int count;
        private boolean compressed;
        private String path;
        private int maxWidth;
        private int maxHeight;
        private int quality;
        private int width;
        private int height;

        public String getTag() {
            return tag;
        }

        public int getCount() {
            return count;
        }

        public boolean isCompressed() {
            return compressed;
        }

        public String getPath() {
            return path;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getQuality() {
            return quality;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class PhotoInfo {
        private String url;
        private int width;
        private int height;
        private String format;

        public void setUrl(String url) { 
           this.url = url;
        }

        public void setWidth(int width) { 
           this.width = width;
        } 

        public void setHeight(int height) {
           this.height = height;
        } 

        public void setFormat(String format) { 
            this.format = format;
        }
    } 

    /**
     * Wraps the photo list so the response nests it under info.photos.
     */
    public static class ImageInfoResponse {
        private List<PhotoInfo> photos;

        public void setPhotos(List<PhotoInfo> photos) {
            this.photos = photos;
        }
    }

    public static class ImageResponse {
        int code;
        String message;
        ImageInfoResponse info;

        public void setCode(int c) {
            code = c;
        }

        public void setMessage(String msg) {
            message = msg;
        }

        public void setInfo(ImageInfoResponse info) {
            this.info = info;
        }            
    }

    /**
     * Callback the app calls when it has an answer; InternalImageLisenter in ImageResponseHandler
     * sends it to the page.
     */
    public interface Listener {
        public void onResponse(ImageResponse res);
    }

    /**
     * Implemented by the Activity or supplied by the bridge, it receives the parsed request plus
     * the Listener to answer through.
     */
    public interface ViewListener {
        public void onImageView(ImageData imageData, Listener listener);
    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4016)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4016);
        }
        ImageData data = null;
        result.setCode(11);
        try {
            Gson gson = new Gson();
            String s = message.getData();
            data = gson.fromJson(s, ImageData.class);
        } catch (Exception e) {
            // Nothing needed to do
        }
        // A parse failure is not reported here: the result gets code 10 and null data, which
        // ImageResponseHandler then skips.
        result.setCode(10);
        // The callback id travels in the result's message so the handler can address the eventual
        // reply.
        result.setMessage(message.getCallbackId());
        return data;
    }
}
