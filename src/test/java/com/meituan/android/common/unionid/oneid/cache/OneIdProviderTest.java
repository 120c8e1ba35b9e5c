/*
 * Checks the one-id content provider through a ContentResolver. A query before anything is saved
 * returns null, and an update with an empty oneid changes nothing. After one-123 is saved, the
 * query cursor returns it in its first column.
 */
package com.meituan.android.common.unionid.oneid.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneIdProviderTest {
    @Test
    public void savedOneIdIsAnsweredByQueryAndEmptyOneIsRefused() {
        // Registers the provider under this authority so the resolver routes the built URIs to it.
        Robolectric.setupContentProvider(OneIdProvider.class, "com.meituan.banma.paotui.OneIdProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Uri query = OneIdProvider.buildUri(pkg, 0);
        Uri save = OneIdProvider.buildUri(pkg, 1);

        assertNull(resolver.query(query, null, null, null, null));

        ContentValues empty = new ContentValues();
        empty.put("oneid", "");
        // update returns the number of rows changed: 0 for the empty value, 1 once a value is
        // saved.
        assertEquals(0, resolver.update(save, empty, null, null));

        ContentValues values = new ContentValues();
        values.put("oneid", "one-123");
        assertEquals(1, resolver.update(save, values, null, null));
        Cursor cursor = resolver.query(query, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("one-123", cursor.getString(0));
    }
}
