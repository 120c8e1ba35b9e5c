/*
 * Keeps one process-wide SQLite cache, performance_cache.db at schema version 12, holding crash
 * records in tb_crash and page report counts in tb_page_report_count. query, insert, delete and
 * savePageReportCount all reach the database through dbHelper, so initDatabase must be called with
 * a Context before them. query, insert and delete run under a shared lock, and insert first trims
 * tb_crash to the limit from MetricsConfig so that the table stays bounded. Most failures are
 * absorbed and turned into -1, false or 0 return values.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.util.TimeUtil;

import java.util.HashMap;

public class CacheDBHelper {

    /**
     * Created lazily by getInstance; volatile so a thread reading it outside the synchronized
     * block sees a fully constructed object.
     */
    private static volatile CacheDBHelper instance;

    /**
     * Serializes the query, insert and delete calls so they do not interleave on the shared
     * database.
     */
    private Object lock;

    /**
     * Null until initDatabase runs.
     */
    private SQLiteOpenHelper dbHelper;

    public static CacheDBHelper getInstance() {
        if (instance == null) {
            synchronized (CacheDBHelper.class) {
                if (instance == null) {
                    instance = new CacheDBHelper();
                }
            }
        }
        return instance;
    }

    public CacheDBHelper() {
        lock = new Object();
    }

    public void initDatabase(Context context) {
        // The file is opened lazily by getWritableDatabase, and version 12 decides on first open
        // whether onCreate or onUpgrade runs.
        dbHelper = new SQLiteOpenHelper(context, "performance_cache.db", null, 12) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A fresh install builds tb_crash with its first columns and then adds the later
                // ones, ending with the same column set that onUpgrade produces from older
                // versions.
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_page_report_count( reportRecord text, time integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Each step tests oldVersion on its own, so upgrades chain. From 7, for example,
                // the first two steps are skipped, the city/os/ch/net columns are added, the
                // legacy tables are dropped and tb_page_report_count is created.
                if (oldVersion < 6) {
                    // Before version 6 the crash table is rebuilt, so stored crashes are
                    // discarded.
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
                if (oldVersion < 12) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_page_report_count( reportRecord text, time integer)");
                }
            }
        };
    }

    /**
     * Returns a live cursor that the caller must close, or null when no database is available.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        }
        return null;
    }

    public long insert(String table, ContentValues values) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Trimming runs before the insert so the new row lands within the crash limit.
                trimTable(db, table);
                if (db != null) {
                    // Returns the new row id, or -1 when the insert fails; any exception also
                    // yields -1.
                    return db.insert(table, null, values);
                }
            } catch (Throwable e) {
                // Ignore
            }
        }
        return -1;
    }

    public boolean savePageReportCount(HashMap<String, Integer> pageReportRecord) {
        if (pageReportRecord == null || pageReportRecord.size() == 0) {
            return false;
        }
        // time is both the stored value and the key. A row with the same time is overwritten;
        // otherwise a new row is added.
        long time = TimeUtil.currentTime();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // With String keys the map becomes a plain JSON object, for example {"PageA":3}.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            String value = gson.toJson(pageReportRecord);
            ContentValues contentValues = new ContentValues();
            contentValues.put("reportRecord", value);
            contentValues.put("time", time);
            // update returns the number of matched rows, so zero means no row exists for this time
            // yet.
            if (db.update("tb_page_report_count", contentValues, "time=" + time, null) <= 0) {
                db.insert("tb_page_report_count", null, contentValues);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    return db.delete(table, whereClause, whereArgs);
                }
            } catch (Throwable e) {
                // The failure is reported through Metrics and the method then returns -1.
                Metrics.reportException(e, 1, "CrashDeleteError", false);
            }
        }
        return -1;
    }

    // Removes the oldest rows so that a new row still fits under the configured limit.
    private void trimTable(SQLiteDatabase db, String table) {
        if (db == null || table == null) {
            return;
        }

        long excessCount;
        try {
            excessCount = getExcessCount(db, table);
            // With a limit of 100 and 100 stored rows, the excess is 1, so the row with the
            // smallest id is deleted, which is the oldest under AUTOINCREMENT. With 40 rows the
            // excess is -59 and nothing is removed.
            if (excessCount > 0) {
                db.execSQL(String.format("DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)", table, table, excessCount));
            }
        } catch (Throwable e) {
            // Trimming errors are only printed, and the insert still goes ahead.
            e.printStackTrace();
        }
    }

    // Only tb_crash is limited; the extra 1 leaves room for the row about to be inserted.
    private long getExcessCount(SQLiteDatabase db, String table) {
        MetricsConfig config = Metrics.getInstance().getConfig();
        // Without a config nothing is trimmed.
        if (config == null) {
            return 0L;
        }
        if ("tb_crash".equals(table)) {
            return countRows(db, table) - config.getCrashCacheLimit() + 1;
        }
        return 0L;
    }

    private long countRows(SQLiteDatabase db, String table) {
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        } catch (Throwable e) {
            // Any query error counts as zero rows, which leaves the excess at or below zero for a
            // limit of at least 1.
            return 0;
        }
    }
}
