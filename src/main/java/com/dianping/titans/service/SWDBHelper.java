/*
 * Owns the versioned SQLite database "sw.db", which holds two tables, cache and s_config.
 * getInstance builds one process-wide helper lazily from ServiceWorkerManager's context. Before
 * handing it out, a missing database file triggers onUpgrade with old version -1, which deletes
 * the cache files under FileUtil's root directory so they cannot outlive their records.
 * SQLiteOpenHelper creates or migrates the schema later, on the first open, through onCreate or
 * onUpgrade.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

public class SWDBHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile SWDBHelper instance;

    /**
     * Returns the shared helper and throws IllegalStateException if ServiceWorkerManager has no
     * instance yet. The second null check inside the lock keeps two racing threads from building
     * two helpers.
     */
    public static SWDBHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5373b3d26b6533a275c2361081abebfb", 4611686018427387904L, new Class[0], SWDBHelper.class)) {
            return (SWDBHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5373b3d26b6533a275c2361081abebfb", new Class[0], SWDBHelper.class);
        }
        if (instance == null) {
            synchronized (SWDBHelper.class) {
                if (instance == null) {
                    ServiceWorkerManager manager = ServiceWorkerManager.getInstance();
                    if (manager == null) {
                        throw new IllegalStateException("no manager");
                    }
                    Context context = manager.getContext();
                    SWDBHelper helper = new SWDBHelper(context);
                    // a missing database means stale cache files, so wipe them
                    if (!context.getDatabasePath("sw.db").exists()) {
                        if (KNBWebManager.isDebug()) {
                            Log.w("knb_sw_db", "no db exists, do clear");
                        }
                        // A null database is fine here because the -1 branch of onUpgrade never
                        // touches it. The file check works because SQLiteOpenHelper does not
                        // create the file until the database is first opened.
                        helper.onUpgrade(null, -1, 2);
                    }
                    // Assigned only after the wipe, so no thread can use the helper before the
                    // stale files are gone.
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * 2 is the schema version. Raising it makes SQLiteOpenHelper call onUpgrade with the stored
     * version on the next open.
     */
    public SWDBHelper(Context context) {
        super(context, "sw.db", null, 2);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d1e6031f01fee6bb2a8772c9e7d3c6ab", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d1e6031f01fee6bb2a8772c9e7d3c6ab", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Creates both tables in one transaction. endTransaction in the finally block rolls back
     * unless setTransactionSuccessful was reached, and the rethrow lets the open fail instead of
     * leaving a half-made schema.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "b89e69ba543dfd1b399e78d5075beea2", 4611686018427387904L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "b89e69ba543dfd1b399e78d5075beea2", new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        if (KNBWebManager.isDebug()) {
            Log.d("knb_sw_db", "cache: CREATE TABLE IF NOT EXISTS cache ( id  integer PRIMARY KEY autoincrement , key text not null , scope text not null , grp text , hc integer not null default 0 , stamp int8 not null default 0 , hash text , header text );  config: CREATE TABLE IF NOT EXISTS s_config ( id  integer PRIMARY KEY autoincrement , scope text not null , url text , file text , mime text , headers text , maxAge integer not null default 0 , exclude integer not null default 0 , noQuery integer not null default 0 , hash text ); ");
        }
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS cache ( id  integer PRIMARY KEY autoincrement , key text not null , scope text not null , grp text , hc integer not null default 0 , stamp int8 not null default 0 , hash text , header text ); ");
            db.execSQL("CREATE TABLE IF NOT EXISTS s_config ( id  integer PRIMARY KEY autoincrement , scope text not null , url text , file text , mime text , headers text , maxAge integer not null default 0 , exclude integer not null default 0 , noQuery integer not null default 0 , hash text ); ");
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            if (KNBWebManager.isDebug()) {
                Log.e("knb_sw_db", null, throwable);
            }
            throw throwable;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Handles only two cases: old version -1 wipes the cache root directory, and 1 to 2 adds the
     * grp column to cache. Any other pair, such as 2 to 2, changes nothing.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "004d2621d316e9723a77f587a4496808", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "004d2621d316e9723a77f587a4496808", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (KNBWebManager.isDebug()) {
            Log.d("knb_sw_db", "onUpgrade: " + oldVersion + " - " + newVersion);
        }
        if (oldVersion == -1) {
            try {
                // A failed delete is logged in debug builds and otherwise swallowed, so
                // getInstance still returns the helper.
                FileUtil.delete(FileUtil.getRootDir());
            } catch (Throwable throwable) {
                if (KNBWebManager.isDebug()) {
                    Log.e("knb_sw_db", null, throwable);
                }
            }
        } else if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE cache ADD COLUMN grp text");
        }
    }
}
