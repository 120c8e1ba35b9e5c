/*
 * Lets other processes read and store the app's one-id through a content provider whose authority
 * is the package name plus ".OneIdProvider". buildUri gives clients the URI for an action code.
 * onCreate registers the matching "query" and "save" paths on a shared UriMatcher with codes 0 and
 * 1. query reads the id from OneIdSharePref and returns it as a one-column cursor, and update
 * saves a new id there. getType and insert return null, and delete returns 0 without doing
 * anything.
 */
package com.meituan.android.common.unionid.oneid.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneIdProvider extends ContentProvider {

    public static  ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance in the process shares it; URIs not registered in onCreate match
     * NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * 获取ONEID对应的ContentProvider的地址
     *
     * @param action      0:获取oneid;1:保存oneid
     */
    public static final Uri buildUri(String packageName, int action) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{packageName, action}, null, changeQuickRedirect, true, 1990)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{packageName, action}, null, changeQuickRedirect, true, 1990);
        } else {
            String path = "";
            switch (action) {
                case 0:
                    path = "/query";
                    break;
                case 1:
                    path = "/save";
                    break;
            }
            return Uri.parse("content://" + packageName + ".OneIdProvider" + path);
        }
    }

    private String packageName = null;

    private Context context = null;


    @Override
    public boolean onCreate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1991)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1991);
        } else {
            // The application context is kept for the OneIdSharePref lookups that query and update
            // make later.
            context = getContext().getApplicationContext();
            packageName = getContext().getPackageName();
            // 0: query, 1: save
            uriMatcher.addURI(packageName + ".OneIdProvider", "query", 0);
            // These codes must stay equal to the action codes in buildUri, because query and
            // update switch on them.
            uriMatcher.addURI(packageName + ".OneIdProvider", "save", 1);
            return true;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, 1992)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, 1992);
        } else {
            Cursor cursor = null;
            switch (uriMatcher.match(uri)) {
                case 0:
                    try {
                        String oneId = OneIdSharePref.getInstance(context).getOneId();
                        // A null or empty id gives a null cursor, not an empty one; so does any
                        // exception from the preference store, which is only logged.
                        if (!TextUtils.isEmpty(oneId)) {
                            cursor = buildCursor(oneId);
                        }
                    } catch (Exception e) {
                        Log.e("OneIdProvider", "query: ", e);
                    }
                    break;
                default:
                    // Any URI other than the query path, including the save path, throws to the
                    // caller.
                    throw new IllegalArgumentException("unknown URI " + uri);
            }
            return cursor;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Starts at 1, taken to mean one row changed; it becomes 0 when the id is empty or saving
        // throws.
        int result = 1;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri, values, selection, selectionArgs}, this, changeQuickRedirect, false, 1993)) {
            return (int) PatchProxy.accessDispatch(new Object[]{uri, values, selection, selectionArgs}, this, changeQuickRedirect, false, 1993);
        } else {
            switch (uriMatcher.match(uri)) {
                case 1:
                    // The id comes from the "oneid" key of the values passed in; selection and
                    // selectionArgs are not used.
                    String oneId = values.getAsString("oneid");
                    if (!TextUtils.isEmpty(oneId)) {
                        try {
                            OneIdSharePref.getInstance(context).saveOneId(oneId);
                        } catch (Exception e) {
                            result = 0;
                            Log.e("OneIdProvider", "update: ", e);
                        }
                    } else {
                        result = 0;
                    }
                    break;
                default:
                    // Only the save path is accepted here; the query path throws as well.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            return result;
        }
    }

    private Cursor buildCursor(String oneid) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{oneid}, this, changeQuickRedirect, false, 1994)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{oneid}, this, changeQuickRedirect, false, 1994);
        } else {
            // The single column is named "oneid", the same key update reads, and the one row holds
            // the id.
            String columns[] = new String[]{"oneid"};
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{oneid});
            return cursor;
        }
    }


}
