/*
 * Maps between "knb-media" URLs and files under the external storage root. Builder turns a File
 * into such a URL by removing the storage root from its path and appending query parameters.
 * getLocalFile reverses this by putting the root in front of the URL path, and accepts the result
 * only if its canonical path stays inside that root. getQueryParams reads the parameters back.
 * Most public methods first consult the changeQuickRedirect hook and, when it reports support,
 * return its dispatched result instead of running their own body.
 */
package com.meituan.android.mtnb.util;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * knb media
 */

public class LocalIdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false instead of throwing when the string is null or cannot be parsed, since any
     * Throwable from parsing or from the scheme check is caught.
     */
    public static boolean isLocalMediaUrl(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 4094)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 4094);
        }
        try {
            return isLocalMediaUri(Uri.parse(url));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLocalMediaUri(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 4095)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 4095);
        }
        // The scheme must match exactly, including case; TextUtils.equals also accepts a null
        // scheme and gives false.
        return TextUtils.equals(uri.getScheme(), "knb-media");
    }

    /**
     * Returns null when external storage is neither mounted nor mounted read-only, so callers must
     * handle a missing root.
     */
    public static File getExternalStorageDir() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 4096)) {
            return (File) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 4096);
        }
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // External storage is at least readable
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static File getLocalFile(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 4097)) {
            return (File) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 4097);
        }
        if (isLocalMediaUrl(url)) {
            Uri uri = Uri.parse(url);
            File baseDir = getExternalStorageDir();
            if (baseDir == null) {
                return null;
            }
            // The URL path is appended as text: root /storage/emulated/0 and URL path /DCIM/a.jpg
            // give /storage/emulated/0/DCIM/a.jpg.
            File file = new File(baseDir + uri.getPath());
            // A URL path such as /../data resolves outside the root, so the containment check
            // rejects it and the method returns null.
            if (isWithinDir(new File(String.valueOf(baseDir)), file)) {
                return file;
            }
        }
        return null;
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Comparing against the root plus a separator stops a sibling such as /sdcard2 from
            // passing as inside /sdcard; the root itself is accepted by equality.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.equals(dirPath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            // If either canonical path cannot be resolved, the file is treated as outside the
            // root.
            return false;
        }
    }

    public static Map<String, String> getQueryParams(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 4099)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 4099);
        }
        // Returns null, not an empty map, for URLs that are not knb-media; for a repeated name,
        // getQueryParameter gives its first value.
        if (isLocalMediaUrl(url)) {
            Map<String, String> map = new HashMap<>();
            Uri uri = Uri.parse(url);
            for (String param : uri.getQueryParameterNames()) {
                map.put(param, uri.getQueryParameter(param));
            }
            return map;
        }
        return null;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Because this is a HashMap, a repeated name keeps only its last value, and parameters
         * appear in no fixed order in the built URL.
         */
        private Map<String, String> queryParams = new HashMap<>();
        private Uri uri;

        public Builder(File file) {
            uri = Uri.fromFile(file);
        }

        public Builder addQueryParam(String name, String value) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 4100)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 4100);
            }
            queryParams.put(name, value);
            return this;
        }

        public String buildUrl() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4101)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4101);
            }
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("knb-media");
            builder.authority("");
            // Every occurrence of the storage root text in the file path is removed, so
            // /storage/emulated/0/DCIM/a.jpg becomes /DCIM/a.jpg; with no storage root the full
            // path is kept.
            String path = getExternalStorageDir() != null && !TextUtils.isEmpty(getExternalStorageDir().getPath()) ? uri.getPath().replace(getExternalStorageDir().getPath(), "") : uri.getPath();
            builder.path(path);
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
    }
}
