/*
 * Keeps one shared handle on a SQLite database of cached crash records. It creates or migrates the
 * tb_crash schema and runs queries, inserts and deletes one at a time under a single lock. init
 * must run before any other call, because those calls use the helper it builds. Each insert first
 * deletes the oldest tb_crash rows, so the table stays within the crash-count limit taken from the
 * reporter's config.
 */
package com.meituan.crashreporter.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;

public class CacheDBHelper {
    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile CacheDBHelper instance;
    private SQLiteOpenHelper dbHelper;
    /**
     * Set in the instance initializer. query, insert and delete all synchronize on it, so an
     * insert's trim-then-insert cannot interleave with another call.
     */
    private Object lock;

    public static CacheDBHelper getInstance() {
        if (instance == null) {
            synchronized (CacheDBHelper.class) {
                if (instance == null)
                    instance = new CacheDBHelper();
            }
        }
        return instance;
    }

    {
        lock = new Object();
    }

    public void init(Context context) {

        // Schema version 13. onCreate builds the version-6 table and then applies the same ALTERs
        // as the upgrade path, so a fresh install ends with the same columns as an upgraded one.
        dbHelper = new SQLiteOpenHelper(context, "performance_cache.db", null, 13) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The steps add up: each block runs for every older version. For example, from
                // version 7 the first two blocks are skipped, the columns city, os, ch and net are
                // added, and the tables from the later blocks are dropped.
                if (oldVersion < 6) {
                    db.execSQL("DROP TABLE IF EXISTS tb_crash");
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                }
                if (oldVersion < 7) {
                    db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                }
                if (oldVersion < 8) {
                    db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                    db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                    db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                    db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
                }

                if (oldVersion < 11) {
                    db.execSQL("DROP TABLE IF EXISTS tb_fps_session");
                    db.execSQL("DROP TABLE IF EXISTS tb_anr");
                    db.execSQL("DROP TABLE IF EXISTS tb_traffic_session");
                    db.execSQL("DROP TABLE IF EXISTS tb_store_crash");
                }

                if(oldVersion < 13) {
                    db.execSQL("DROP TABLE IF EXISTS tb_page_report_count");
                }
            }
        };

    }


    /**
     * Only the creation of the cursor is under the lock. The caller reads and closes it, and gets
     * null if no database was returned.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
            return null;
        }
    }

    /**
     * Any failure, including one thrown by getWritableDatabase, gives -1 without being reported.
     */
    public long insert(String table, ContentValues value) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                trimOldRows(db, table);
                return db != null ? db.insert(table, null, value) : -1;
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    /**
     * Unlike insert, a failure is sent to CrashReporter.reportError before -1 is returned.
     */
    public int delete(String table, String selection, String[] selectionArgs) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return db != null ? db.delete(table, selection, selectionArgs) : -1;
            } catch (Throwable e) {
                CrashReporter.reportError(e, 1, "CrashDeleteError", false);
                return -1;
            }
        }
    }

    // Removes the oldest rows so that the next insert stays within the configured limit.
    private void trimOldRows(SQLiteDatabase db, String table) {
        if (db == null || table == null) {
            return;
        }
        try {
            long overflowCount = getOverflowCount(db, table);
            if (overflowCount > 0) {
                // AUTOINCREMENT ids grow with insertion order, so the lowest ids are the oldest
                // rows. Example: with a limit of 50 and 50 rows, overflowCount is 1, so one row is
                // deleted and the next insert brings the count back to 50.
                String sql = String.format("DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)", table, table, overflowCount);
                db.execSQL(sql);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private long getOverflowCount(SQLiteDatabase db, String table) {
        // With no config there is no limit, so nothing is trimmed.
        CrashReporterConfig config = CrashReporter.getInstance().getConfig();
        if (config == null) {
            return 0L;
        }

        if ("tb_crash".equals(table)) {
            // The +1 makes room for the row about to be inserted. Below the limit the result is
            // zero or negative, which trimOldRows treats as nothing to delete.
            return countRows(db, table) - config.getMaxCrashCount() + 1;
        }

        return 0L;
    }

    private long countRows(SQLiteDatabase db, String table) {
        try {
            // If counting fails, the method returns 0 and the table is treated as empty.
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            c.moveToFirst();
            long count = c.getLong(0);
            c.close();
            return count;
        } catch (Throwable e) {
            return 0L;
        }
    }
}
