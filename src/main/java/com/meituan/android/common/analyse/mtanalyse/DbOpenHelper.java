/*
 * SQLite helper that owns a single 'event' table: an autoincrement _id, the text columns NM, LOC
 * and VAL, and an integer TM column. The synchronized static getInstance hands out one shared
 * helper, built from the first caller's context and name. The framework calls onCreate for a new
 * database and onUpgrade when the stored version is below SCHEMA_VERSION. The upgrade path drops
 * and recreates the table, so stored rows are discarded rather than migrated.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbOpenHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Schema version.
     */
    public static final int SCHEMA_VERSION = 3;
    /** Singleton. */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Passes a null cursor factory, so default cursors are used, and SCHEMA_VERSION as the version
     * the framework compares against the database file on open.
     */
    public DbOpenHelper(Context context, String name) {
        // super must come first in a Java constructor, so the patch check can only run after the
        // base helper is set up. It needs no early return because nothing follows it.
        super(context, name, null, SCHEMA_VERSION);
        if (PatchProxy.isSupport(new Object[]{context, name}, this, changeQuickRedirect, false, "a7f74c977c3fbac13d20cd7fa3f49bc1", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name}, this, changeQuickRedirect, false, "a7f74c977c3fbac13d20cd7fa3f49bc1", new Class[]{Context.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two helpers. After
     * the first call the arguments are ignored, so a different database name passed later still
     * returns the original helper.
     */
    public static synchronized SQLiteOpenHelper getInstance(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, "c270320e693e43d419409fdc3c5ea5a4", 4611686018427387904L, new Class[]{Context.class, String.class}, SQLiteOpenHelper.class)) {
            return (SQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, "c270320e693e43d419409fdc3c5ea5a4", new Class[]{Context.class, String.class}, SQLiteOpenHelper.class);
        }
        if (sqLiteOpenHelper == null) {
            sqLiteOpenHelper = new DbOpenHelper(context, name);
        }
        return sqLiteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "68f5b4fd200a88dc3ddd05fb4123664c", 4611686018427387904L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "68f5b4fd200a88dc3ddd05fb4123664c", new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        // ifNotExists is false because onCreate runs only for a fresh database, which has no
        // 'event' table yet.
        createTable(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, "38543eabfc72e70ab3adcc5a20cac15c", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "38543eabfc72e70ab3adcc5a20cac15c", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The drop must come before onCreate, because onCreate issues CREATE TABLE without IF NOT
        // EXISTS and would fail on the existing table. Every upgrade therefore discards all stored
        // events.
        dropTable(db, true);
        onCreate(db);
    }

    /** WARNING: Drops all table content. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32ae34c789dda3774f929345f9b086c8", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32ae34c789dda3774f929345f9b086c8", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifExists=true the statement reads DROP TABLE IF EXISTS 'event' and does nothing
        // when the table is missing. With false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'event'";
        db.execSQL(sql);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d17ae804238b43f11425d0692e0bbd02", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d17ae804238b43f11425d0692e0bbd02", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists=false the statement is a plain CREATE TABLE 'event' (...), which fails
        // if the table already exists. With true it becomes CREATE TABLE IF NOT EXISTS 'event'
        // (...).
        db.execSQL("CREATE TABLE " + constraint + "'event' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'NM' TEXT," +
                "'LOC' TEXT," +
                "'VAL' TEXT," +
                "'TM' INTEGER);");
    }
}
