/*
 * Resolves Android content and document URIs to file system paths and reads text files into
 * strings. getPath picks a strategy by URI kind. Plain content URIs and media or download
 * documents go through getDataColumn, which reads the first row's _data column through a content
 * resolver built with the caller's privacy token. Download documents on Android O and later
 * instead use getDisplayNameColumn and the public Downloads directory. The is*Document helpers
 * test the URI authority to choose the branch, and every method first asks PatchProxy whether the
 * shared changeQuickRedirect handles its numeric id, returning the dispatched result if so.
 */
package com.meituan.banma.paotui.utility;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Read by every method's PatchProxy check; when a handler is found for a method id, its result
     * replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the _data column of the first row matched by uri, selection and selectionArgs. It
     * returns null when no resolver is created, the query yields no cursor, or there are no rows.
     * The privacyToken is handed to Privacy.createContentResolver, so the query runs under that
     * token. A missing _data column makes getColumnIndexOrThrow throw, and the finally block still
     * closes the cursor.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs, String privacyToken) {
        Object[] args = {context, uri, selection, selectionArgs, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        // When a redirect handles this method id, its result is returned and the query below never
        // runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1033127)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1033127);
        }
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            MtContentResolver contentResolver = Privacy.createContentResolver(context, privacyToken);
            cursor = contentResolver != null ? contentResolver.query(uri, projection, selection, selectionArgs, null) : null;
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same query as getDataColumn but for _display_name. getPath uses it for download documents on
     * Android O and later, where it yields only a file name, not a path.
     */
    public static String getDisplayNameColumn(Context context, Uri uri, String selection, String[] selectionArgs, String privacyToken) {
        Object[] args = {context, uri, selection, selectionArgs, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4402650)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4402650);
        }
        String[] projection = {"_display_name"};
        Cursor cursor = null;
        try {
            MtContentResolver contentResolver = Privacy.createContentResolver(context, privacyToken);
            cursor = contentResolver != null ? contentResolver.query(uri, projection, selection, selectionArgs, null) : null;
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches document URIs from the external storage provider, whose ids getPath treats as
     * volume:relative-path. uri must be non-null, while a null authority just gives false because
     * equals is called on the constant.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8849965)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8849965)).booleanValue();
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Matches download-provider documents, which getPath resolves by numeric id below Android O
     * and by display name from O on.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14116008)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14116008)).booleanValue();
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Matches media-provider documents, whose ids getPath splits into a media type and a row id.
     */
    public static boolean isMediaDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11625392)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11625392)).booleanValue();
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * For these URIs getPath returns the last path segment directly instead of querying a data
     * column.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14246914)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14246914)).booleanValue();
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Returns a file system path for uri, or null when none can be derived. On KitKat and later,
     * document URIs are dispatched by authority, and all other URIs are handled by scheme. Any
     * document branch that finds nothing falls through to the final return null.
     */
    @TargetApi(19)
    public static String getPath(Context context, Uri uri, String privacyToken) {
        Object[] args = {context, uri, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16371806)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16371806);
        }
        if (uri == null) {
            return null;
        }
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Non-document URIs, and every URI before KitKat, are resolved by scheme. Content URIs use
        // the Google Photos shortcut or the _data column, file URIs return their own path, and
        // anything else gives null.
        if (!isKitKat || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri)) {
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null, privacyToken);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            } else {
                return null;
            }
        } else if (isExternalStorageDocument(uri)) {
            // Example: id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg" and yields
            // the external storage directory plus "/DCIM/a.jpg". Any other volume name falls
            // through to null. split[1] needs an id containing ':'.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (isDownloadsDocument(uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the download id can no longer be resolved to a data column, so use the display name
                String displayName = getDisplayNameColumn(context, uri, null, null, privacyToken);
                if (displayName != null) {
                    // The path is only assembled from the public Downloads directory and the name;
                    // the file itself is not checked to be there.
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + displayName;
                }
                return null;
            }
            return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null, privacyToken);
        } else if (isMediaDocument(uri)) {
            // Example: "image:42" selects the external images table and queries its _data column
            // with _id=42. A type other than image, video or audio leaves uri null, and the method
            // returns null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String type = split[0];
            if ("image".equals(type)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = null;
            }
            String[] selectionArgs = {split[1]};
            if (uri != null) {
                return getDataColumn(context, uri, "_id=?", selectionArgs, privacyToken);
            }
        }
        return null;
    }

    /**
     * Reports false instead of throwing when the check fails. A SecurityException from the file
     * system, or any other exception such as the NullPointerException that new File(null) throws,
     * is printed and gives false.
     */
    public static boolean fileExists(String path) {
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2538356)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2538356)).booleanValue();
        }
        try {
            return new File(path).exists();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the whole file with every line, the last included, followed by '\n', so lines "a"
     * and "b" give "a\nb\n" and an empty file gives "". Any exception while opening or reading is
     * printed and null is returned, since text is only set after the loop finishes.
     */
    public static String readFileText(String path) {
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        BufferedReader bufferedReader = null;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7519111)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7519111);
        }
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        String text = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append('\n');
            }
            text = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in finally, so they are released on success and failure
            // alike; a close failure is printed but does not change the returned text.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Decodes the file with charsetName and joins its lines with "\r\n" and no trailing separator,
     * so lines "a" and "b" give "a\r\nb". Returns null when path is not an existing regular file.
     * An IOException, including one for an unknown charset name, is rethrown wrapped in a
     * RuntimeException.
     */
    public static StringBuilder readFileWithEncoding(String path, String charsetName) {
        Object[] args = {path, charsetName};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6671451)) {
            return (StringBuilder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6671451);
        }
        File file = new File(path);
        StringBuilder sb = new StringBuilder("");
        if (!file.isFile()) {
            return null;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // A separator is added only once the builder holds text, so empty lines before the
                // first non-empty one add nothing.
                if (!sb.toString().equals("")) {
                    sb.append("\r\n");
                }
                sb.append(readLine);
            }
            bufferedReader.close();
            return sb;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
