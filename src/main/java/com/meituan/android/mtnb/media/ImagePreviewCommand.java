/*
 * Parses a preview request, a current string and a list of urls, from the message's JSON into
 * ImagePreviewData. It returns that data with code 10 and the callback id as the result message.
 * ImagePreviewResponseHandler passes the data to an ImagePreviewListener.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImagePreviewCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Implemented by the Activity or supplied by the bridge. Unlike the other media listeners it
     * gets no callback, since the handler answers the page right away.
     */
    public interface ImagePreviewListener {
        void onImagePreview(ImagePreviewData data);
    }

    public static class ImagePreviewData {
        private String current;
        private List<String> urls;

        public String getCurrent() {
            return current;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4015)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4015);
        }
        ImagePreviewData data = null;
        try {
            Gson gson = new Gson();
            String s = message.getData();
            data = gson.fromJson(s, ImagePreviewData.class);
        } catch (Exception e) {
            // Nothing needed to do
        }
        result.setCode(10);
        result.setMessage(message.getCallbackId());
        return data;
    }
}
