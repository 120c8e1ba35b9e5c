/*
 * Turns a content, file or document Uri into a filesystem path by branching on the providing
 * authority and the Uri scheme. The Uri branches reach content providers only through
 * getDataColumn and getDisplayNameColumn, which open a privacy-gated resolver for the caller's
 * token and read a single column from the first row. The remaining helpers work on plain paths:
 * they check whether a file exists, read a text file into a string, compute a file's MD5 digest
 * and Base64-encode that digest. Every method first asks the shared static patch hook whether to
 * hand the call off.
 */
package com.meituan.banma.errand.common.utility;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * Static patch hook shared by every method of this class. When PatchProxy.isSupport accepts a
     * call's arguments, the method returns whatever PatchProxy.accessDispatch yields and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns a path for the Uri, or null. Document Uris are resolved according to their provider
     * authority, other content Uris are looked up through the _data column, and file Uris return
     * their own path. The privacyToken is passed on to every resolver query made along the way.
     */
    @TargetApi(19)
    public static String getPathFromUri(final Context context, final Uri uri, String privacyToken) {
        Object[] objArr = {context, uri, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12733327)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12733327);
        }
        if (uri == null) {
            return null;
        }
        // Document Uris exist only from API 19. Below that level, every Uri falls through to the
        // scheme checks further down.
        boolean documentApiAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (documentApiAvailable && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // The document id has the form 'volume:relative path'. For example,
                // 'primary:DCIM/a.jpg' becomes the external storage root plus '/DCIM/a.jpg'. Any
                // volume other than primary returns null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String storageType = split[0];
                if ("primary".equalsIgnoreCase(storageType)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // Before API 26, the document id is parsed as a numeric row id and appended to the
                // public downloads Uri. If the id is not numeric, Long.valueOf throws
                // NumberFormatException to the caller.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null, privacyToken);
                }
                // From API 26, only the display name is read and joined to the public Downloads
                // directory. For example, 'a.pdf' becomes that directory plus '/a.pdf'.
                String displayNameColumn = getDisplayNameColumn(context, uri, null, null, privacyToken);
                if (displayNameColumn != null) {
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + displayNameColumn;
                }
                return null;
            } else if (isMediaDocument(uri)) {
                // Media ids look like 'image:42'. The prefix picks the MediaStore table, and the
                // part after the colon is passed as the _id selection argument.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = split2[0];
                Uri uri2 = null;
                if ("image".equals(mediaType)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // A media type other than image, video or audio leaves the table null, so the
                // method returns null.
                if (uri2 != null) {
                    return getDataColumn(context, uri2, "_id=?", new String[]{split2[1]}, privacyToken);
                }
                return null;
            } else {
                return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the photos provider authority, the last path segment is returned as is and no
            // _data query runs.
            if (!isGooglePhotosUri(uri)) {
                return getDataColumn(context, uri, null, null, privacyToken);
            }
            return uri.getLastPathSegment();
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else {
            return null;
        }
    }

    /**
     * Returns the _data value of the first row, or null when the resolver or cursor is null or the
     * result has no rows. getColumnIndexOrThrow throws IllegalArgumentException if the provider
     * has no _data column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs, String privacyToken) {
        Object[] objArr = {context, uri, selection, selectionArgs, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2839486)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2839486);
        }
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            // Privacy.createContentResolver may return null. In that case no query runs, the
            // cursor stays null, and the method returns null.
            MtContentResolver createContentResolver = Privacy.createContentResolver(context, privacyToken);
            if (createContentResolver != null) {
                cursor = createContentResolver.query(uri, projection, selection, selectionArgs, null);
            }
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
     * Uses the same query pattern as getDataColumn but reads _display_name, which holds a bare
     * file name rather than a path.
     */
    public static String getDisplayNameColumn(Context context, Uri uri, String selection, String[] selectionArgs, String privacyToken) {
        Object[] objArr = {context, uri, selection, selectionArgs, privacyToken};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9620240)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9620240);
        }
        Cursor cursor = null;
        String[] projection = {"_display_name"};
        try {
            MtContentResolver createContentResolver = Privacy.createContentResolver(context, privacyToken);
            if (createContentResolver != null) {
                cursor = createContentResolver.query(uri, projection, selection, selectionArgs, null);
            }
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
     * Only the authority is compared. A null authority gives false because the constant string is
     * the receiver of equals.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4703086)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4703086)).booleanValue();
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14012741)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14012741)).booleanValue();
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1261861)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1261861)).booleanValue();
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Uris from this authority skip the _data lookup in getPathFromUri.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11512693)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11512693)).booleanValue();
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Returns false instead of throwing when the check fails. For example, a null path makes the
     * File constructor throw NullPointerException, which the general handler catches.
     */
    public static boolean fileExists(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16498079)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16498079)).booleanValue();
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
     * Reads the file line by line and appends '\n' after each line. For example, 'a\r\nb' with no
     * trailing newline comes back as 'a\nb\n', and an empty file gives an empty string. If opening
     * or reading fails, the result is null.
     */
    public static String readFileToString(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7868538)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7868538);
        }
        String content = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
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
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
        return content;
    }

    /**
     * Returns the Base64 text of the file's 16-byte MD5 digest rather than of its contents, which
     * is 24 characters once line breaks are removed. A path that is missing or cannot be read
     * gives an empty string.
     */
    public static String encodeFileToBase64(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10391341)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10391341);
        }
        byte[] digest = getFileMd5(path);
        if (digest != null) {
            return Base64.encodeToString(digest, Base64.DEFAULT).replaceAll("\n", "");
        }
        return "";
    }

    /**
     * Feeds the file through MD5 in 1024-byte chunks. Returns null, after logging, for a path that
     * is not a regular file or when opening or reading fails.
     */
    public static byte[] getFileMd5(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 421095)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 421095);
        }
        File file = new File(path);
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                FileInputStream fileInputStream = new FileInputStream(file);
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 1024);
                    // read returns -1 at end of stream. A short final chunk, say 300 bytes, adds
                    // only those 300 bytes to the digest.
                    if (read != -1) {
                        instance.update(buffer, 0, read);
                    } else {
                        fileInputStream.close();
                        return instance.digest();
                    }
                }
            } catch (Exception e) {
                CLogUtils.log("FileUtils", e);
                return null;
            }
        }
        return null;
    }
}
