// Stand-in for the privacy SDK's ContentResolver wrapper: each call goes to the system resolver.
package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class MtContentResolver {
    private final ContentResolver resolver;

    public MtContentResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** The query under the name that the app's callers use. */
    public Cursor a(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
