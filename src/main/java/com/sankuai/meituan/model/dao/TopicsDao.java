/*
 * Defines the SQLite schema for the table backing the Topics entity, keyed by a String: a text
 * primary key, a blob payload and an integer last-modified column, plus static helpers that create
 * and drop that table. Properties maps each column to an entity field by ordinal, Java type, field
 * name, primary-key flag and column name, in the same order as the CREATE statement. Each helper
 * first asks PatchProxy whether a replacement is registered on changeQuickRedirect; if so it
 * dispatches there and returns without running any SQL.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class TopicsDao extends AbstractDao<Topics, String> {
    /**
     * Static hook read by PatchProxy.isSupport in each method here; when a redirect is reported,
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "topics";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is passed to PatchProxy boxed as a Byte, so true becomes 1 and false becomes
        // 0.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "8488f1755b7b7292a6f35b22e6b288d5", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "8488f1755b7b7292a6f35b22e6b288d5", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists false, SQLite raises an error if the table already exists; the column
        // order here must stay in step with the Properties ordinals 0, 1 and 2.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'topics' ('URI_KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "daa4ec9d6a7d17e421f57640b15d3e20", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "daa4ec9d6a7d17e421f57640b15d3e20", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'topics'").toString());
    }

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and primary-key flag true match the URI_KEY TEXT PRIMARY KEY column.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        /**
         * Boxed Long, so the entity field can hold null for an empty INTEGER column.
         */
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
