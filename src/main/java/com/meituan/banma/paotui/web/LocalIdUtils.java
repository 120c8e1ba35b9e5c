/*
 * Resolves "knb-media" local IDs, which are URIs naming a file by its path under the external
 * storage root and may carry query parameters. Both getLocalFile and getQueryParams check
 * isLocalId first and return null for any other string. getLocalFile also returns null when
 * storage is not mounted or when the resolved path leaves the storage root. Each public method
 * first offers the call to the PatchProxy redirect, which may supply the result instead.
 */
package com.meituan.banma.paotui.web;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalIdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLocalId(String localId) {
        Object[] objArr = new Object[]{localId};
        ChangeQuickRedirect changeQuickRedirect = LocalIdUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "db036d77beab74e66759a9adf3ea7997", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "db036d77beab74e66759a9adf3ea7997")).booleanValue();
        }
        try {
            // Any Throwable raised while parsing or checking the scheme yields false, so callers
            // always get a plain boolean.
            return isLocalIdUri(Uri.parse(localId));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLocalIdUri(Uri uri) {
        Object[] objArr = new Object[]{uri};
        ChangeQuickRedirect changeQuickRedirect = LocalIdUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7e25cb4ebd6418cde105156aed5c93b7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7e25cb4ebd6418cde105156aed5c93b7")).booleanValue();
        }
        // The literal is non-null, so a URI without a scheme is never treated as a local ID.
        return TextUtils.equals(uri.getScheme(), "knb-media");
    }

    public static File getExternalStorageDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocalIdUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b1d8144621ef3dd0ac14fb81f8dfea19", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b1d8144621ef3dd0ac14fb81f8dfea19");
        }
        String externalStorageState = Environment.getExternalStorageState();
        // Read-only mounted storage is accepted too. Any other state returns null, and
        // getLocalFile passes that null on.
        if ("mounted".equals(externalStorageState) || "mounted_ro".equals(externalStorageState)) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static File getLocalFile(String localId) {
        Object[] objArr = new Object[]{localId};
        ChangeQuickRedirect changeQuickRedirect = LocalIdUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c728883d5c7a8aa11d8ad6bb02477924", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c728883d5c7a8aa11d8ad6bb02477924");
        } else if (!isLocalId(localId)) {
            return null;
        } else {
            Uri parse = Uri.parse(localId);
            StringBuilder stringBuilder = new StringBuilder();
            File storageDir = getExternalStorageDir();
            if (storageDir == null) {
                return null;
            }
            stringBuilder.append(storageDir);
            stringBuilder.append(parse.getPath());
            File file = new File(stringBuilder.toString());
            // The joined path may contain ".." segments, such as /../../data/x, so it is
            // canonicalized and rejected unless it still lies under the storage root.
            if (!isInsideDir(new File(String.valueOf(storageDir)), file)) {
                return null;
            }
            return file;
        }
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            // Adding the separator before the prefix test stops a sibling such as
            // /storage/emulated/01 from matching the root /storage/emulated/0. The root itself
            // also fails, because its canonical path has no trailing separator.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static Map<String, String> getQueryParams(String localId) {
        Object[] objArr = new Object[]{localId};
        ChangeQuickRedirect changeQuickRedirect = LocalIdUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f990cc2dcc92bb1201a5d181ab48acf4", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f990cc2dcc92bb1201a5d181ab48acf4");
        } else if (!isLocalId(localId)) {
            return null;
        } else {
            Map<String, String> hashMap = new HashMap();
            Uri parse = Uri.parse(localId);
            // Each name is put once with getQueryParameter's value, so a repeated name keeps only
            // its first value. An ID with no query gives an empty map, not null.
            for (String name : parse.getQueryParameterNames()) {
                hashMap.put(name, parse.getQueryParameter(name));
            }
            return hashMap;
        }
    }
}
