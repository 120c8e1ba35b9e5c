/*
 * Turns a request URL into a WebResourceResponse backed by a local file. loadLocalResponse asks
 * RealMatcher for the file path matched to the URL. createResponse opens that file and attaches a
 * MIME type, which resolveMimeType derives from the extension through the shared MimeTypeMap. That
 * map must already be initialised, or the type is null. A path that is not found, or a file that
 * cannot be opened, ends as a null response.
 */
package com.meituan.android.offline.interceptor;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.meituan.android.offline.Debugger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 根据url判断是否拦截，并返回本地资源的响应
 */
public final class RealInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据url拦截出本地缓存
     * @param urlString
     * @return
     */
    public static WebResourceResponse loadLocalResponse(String urlString) {
        if (PatchProxy.isSupport(new Object[]{urlString}, null, changeQuickRedirect, true, "9417019bf4ced8b5d2430dfd00c0a0c0", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{urlString}, null, changeQuickRedirect, true, "9417019bf4ced8b5d2430dfd00c0a0c0");
        }
        String fileName = RealMatcher.getInstance().getResourcePath(urlString);
        // A null or empty path means the URL has no local copy.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        WebResourceResponse response = null;
        // An IOException, such as FileNotFoundException for a matched path whose file is gone, is
        // printed and becomes null, so the caller falls back to the network.
        try {
           response = createResponse(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 根据本地资源路径创建返回
     *
     * @param assetPath
     * @return
     * @throws IOException
     */
    public static WebResourceResponse createResponse(String assetPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{assetPath}, null, changeQuickRedirect, true, "8ca89ba580351a71e08e9de15c2389c0", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{assetPath}, null, changeQuickRedirect, true, "8ca89ba580351a71e08e9de15c2389c0");
        }
        // The path is opened with FileInputStream, so it must be a filesystem path; the open
        // stream becomes the response body.
        FileInputStream fi = new FileInputStream(assetPath);
        String mimeType = resolveMimeType(assetPath);
        // The charset is always UTF-8, whatever the file type.
        return new WebResourceResponse(mimeType, "UTF-8", fi);
    }

    /**
     * 根据文件的拓展名，判断返回的ResponseType 之类
     *
     * @param fileName
     * @return
     */
    public static String resolveMimeType(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, "6fe6d49fe3110aae9937182db8d5f534", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, "6fe6d49fe3110aae9937182db8d5f534");
        }
        int index = fileName.lastIndexOf('.');
        // Takes the text after the last dot, so "/data/app.min.js" gives "js". A path with no dot
        // is used whole as the extension.
        String extension = index != -1 ? fileName.substring(index + 1) : fileName;
        // Locale.ROOT keeps lowercasing independent of the device locale, so "JS" becomes "js"
        // everywhere.
        extension = extension.toLowerCase(Locale.ROOT);
        // Null when the map was never initialised or lacks the extension; the response is then
        // built with a null MIME type.
        String memeType = MimeTypeMap.getInstance().getMimeType(extension);
        Debugger.log("{extension, memeType} = {" + extension + ", " + memeType + "}");
        return memeType;
    }

}
