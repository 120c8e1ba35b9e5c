/*
 * Keeps log records in one SQLite table and reads them back grouped by env, counts them per type,
 * marks and purges uploaded rows, and decides per type whether a report is due. Each public
 * database operation sits between acquireLock and releaseLock, which take an in-process
 * ReentrantLock and then an exclusive lock on a file in the cache directory. Inside that, the
 * shared static SQLHelper holds its own monitor for each single database call. getUploadStrategies
 * combines countByType with either fallbackStrategy or this class's shouldReport, which in turn
 * reads the newest stored time.
 */
package com.meituan.android.common.babel.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meituan.android.common.babel.config.LogConfigLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LogCacher implements ReportStrategy {
    /**
     * When non-null, getUploadStrategies asks this strategy instead of this class's own
     * shouldReport.
     */
    private ReportStrategy fallbackStrategy;
    private File lockFile;
    /**
     * fileLock and lockStream are set by acquireLock and closed by releaseLock, so calls must be
     * paired on the same thread.
     */
    private FileLock fileLock;
    private FileOutputStream lockStream;
    /**
     * Taken before the file lock because Java file locks belong to the whole JVM, and a second
     * overlapping lock from another thread of the same process would throw
     * OverlappingFileLockException instead of waiting.
     */
    private final ReentrantLock threadLock = new ReentrantLock();

    /**
     * Assigns the static helper, which only the first constructed instance's context creates, then
     * makes sure the lock file exists; a failure there is only printed.
     */
    public LogCacher(Context context) {
        LogCacher.sqlHelper = getSqlHelper(context);
        try {
            lockFile = new File(context.getCacheDir(), "lock");
            if (!lockFile.exists()) {
                lockFile.getParentFile().mkdirs();
                lockFile.createNewFile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Exclusive lock on a file in the cache dir, so that other processes do not touch the cache at the same time.
    private void acquireLock() {
        // If the stream or file lock fails, the thread lock stays held, which is why every caller
        // calls releaseLock from a finally block.
        threadLock.lock();
        try {
            lockStream = new FileOutputStream(lockFile);
            fileLock = lockStream.getChannel().lock();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The inner finally closes the stream even if releasing the file lock throws, and the outer
     * finally always unlocks the thread lock so it is balanced with acquireLock.
     */
    private void releaseLock() {
        try {
            try {
                fileLock.release();
            } finally {
                lockStream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            threadLock.unlock();
        }
    }

    /**
     * A null or empty type reads every row at the configured level, otherwise only rows of that
     * type and level; rows are grouped by env, so envs "1","1","2" give {"1":[a,b], "2":[c]}. Any
     * exception, such as a failed number parse, drops the partial result and returns an empty map,
     * never null.
     */
    public Map<String, List<LogEntity>> getLogsByType(String type) {
        Cursor cursor = null;
        HashMap<String, List<LogEntity>> map = null;
        try {
            acquireLock();
            if (TextUtils.isEmpty(type)) {
                cursor = sqlHelper.queryAllLogs();
            } else {
                cursor = sqlHelper.queryLogsByType(type);
            }
            map = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LogEntity log = new LogEntity();
                    // Column indexes follow the projection order in queryLogsByType and
                    // queryAllLogs; reordering that projection breaks these reads.
                    log.id = Integer.parseInt(cursor.getString(0));
                    log.content = cursor.getString(1);
                    log.time = Long.parseLong(cursor.getString(2));
                    log.uploaded = cursor.getString(3);
                    log.type = cursor.getString(4);
                    log.level = Integer.parseInt(cursor.getString(5));
                    // logs are grouped by their env column
                    String env = cursor.getString(6);
                    List<LogEntity> list = map.get(env);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(log);
                    map.put(env, list);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            map = new HashMap<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return map;
    }

    /**
     * A null or empty list returns true without locking. At most 500 logs are written, and the
     * oldest rows are deleted first to make room.
     */
    public boolean storeLogs(List<JSONObject> logs) {
        if (logs == null || logs.size() == 0) {
            return true;
        }
        boolean flag = true;
        try {
            acquireLock();
            int maxSize = 500;
            int totalCount = logs.size();
            // totalCount keeps the size from before truncation, so the delete below is sized from
            // the full incoming count.
            if (totalCount >= maxSize) {
                logs = logs.subList(0, maxSize);
            }

            // drop the oldest entries so that the cache stays within maxSize
            int count = sqlHelper.countLogs();
            // Example: 480 cached rows and 50 new logs give 500-480=20 < 50, so the 30 oldest rows
            // go and the table ends at 500; with 600 new logs and 100 cached, 600-400=200 asks to
            // delete more rows than exist, so all 100 go before 500 are inserted.
            if ((maxSize - count) < totalCount) {
                sqlHelper.deleteOldest(totalCount - (maxSize - count));
            }

            for (JSONObject log : logs) {
                // getString and getInt throw JSONException on a missing key, which the catch turns
                // into false; rows inserted for earlier entries remain.
                String type = log.getString("type");
                String content = log.getString("tags");
                String time = log.getString("ts");
                int level = log.getInt("level");
                String env = log.getString("env");
                // An empty type or content returns false at once, leaving earlier inserts in
                // place; the finally block still releases the lock.
                if (TextUtils.isEmpty(type)) {
                    System.err.println("store log error because type is empty");
                    return false;
                }
                if (TextUtils.isEmpty(content)) {
                    System.err.println("store log error because content is empty");
                    return false;
                }
                ContentValues cv = new ContentValues();
                cv.put("content", content);
                cv.put("uploaded", "0");
                cv.put("time", time);
                cv.put("type", type);
                cv.put("env",env);
                cv.put("level", level);
                // ANDing means one failed insert makes the result false while the remaining logs
                // are still inserted.
                flag &= sqlHelper.insertLog(cv);
            }
        } catch (Throwable th) {
            flag = false;
        } finally {
            releaseLock();
        }
        return flag;
    }

    /**
     * Maps each cached type to whether it should be reported now, using the per-type counts from
     * countByType.
     */
    public Map<String, Boolean> getUploadStrategies() {
        Map<String, Boolean> map = new HashMap<>();
        Set<Map.Entry<String, Integer>> counts = countByType().entrySet();
        for (Map.Entry<String, Integer> entry : counts) {
            String type = entry.getKey();
            int count = entry.getValue();
            if (fallbackStrategy != null) {
                map.put(entry.getKey(), fallbackStrategy.shouldReport(type, count));
            } else {
                map.put(entry.getKey(), shouldReport(type, count));
            }
        }
        return map;
    }

    /**
     * After the update, every row whose uploaded is "1" is deleted, so marking true removes this
     * row and any other flagged ones, while marking false keeps it.
     */
    public void markUploaded(String id, boolean flag) {
        try {
            acquireLock();
            ContentValues cv = new ContentValues();
            cv.put("uploaded", flag ? "1" : "0");
            sqlHelper.updateLog(id, cv);
            sqlHelper.deleteUploaded();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            releaseLock();
        }
    }

    /**
     * Reports when a type has more than 10 logs or when the newest stored time is more than
     * 1,200,000 ms (20 minutes) old. Example: count 3 with the newest log 25 minutes ago gives a
     * gap of 1,500,000 ms, so true. An empty table makes getLatestTime return -1, so the gap is
     * huge and the result is true.
     */
    @Override
    public boolean shouldReport(String type, int count) {
        boolean highLevel = count > 10;
        long latestTime = getLatestTime("time");
        long gap = System.currentTimeMillis() - latestTime;
        boolean exceedInterval = gap > 1200000L;
        return highLevel || exceedInterval;
    }

    /**
     * Returns type to number of distinct ids; any failure yields an empty map.
     */
    public Map<String, Integer> countByType() {
        Cursor cursor = null;
        Map<String, Integer> map = new HashMap<>();
        try {
            acquireLock();
            cursor = sqlHelper.queryTypeCounts();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    map.put(cursor.getString(0), cursor.getInt(1));
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            map = new HashMap<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return map;
    }

    /**
     * Returns the number of deleted rows, or -1 if the delete failed.
     */
    public int deleteByType(String type) {
        int result = -1;
        try {
            acquireLock();
            result = sqlHelper.deleteByType(type);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            releaseLock();
        }
        return result;
    }

    /**
     * Runs without acquireLock, only under the helper's monitor. MAX over an empty table yields
     * NULL, and Long.parseLong(null) throws NumberFormatException, which is swallowed, so the
     * result is -1.
     */
    private long getLatestTime(String columnName) {
        Cursor cursor = null;
        try {
            cursor = sqlHelper.queryMaxColumn(columnName);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return Long.parseLong(cursor.getString(0));
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Each method holds the zero-length array's monitor only while it issues its query; returned
     * cursors are read and closed later by LogCacher outside that monitor.
     */
    private static class SQLHelper {
        private final byte[] lock;
        private final SQLiteOpenHelper openHelper;

        SQLHelper(Context context) {
            this.lock = new byte[0];
            openHelper = new LogOpenHelper(context,
                    "log_cache",
                    null,
                    3);
        }

        /**
         * The insert succeeds when SQLite returns a row id other than -1; a null database or an
         * exception gives false.
         */
        public boolean insertLog(ContentValues cv) {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    if (db != null) {
                        long result = db.insert("log", null, cv);
                        return result != -1;
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return false;
        }

        public Cursor queryLogsByType(String type) {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getReadableDatabase();
                    if (db == null) {
                        return null;
                    }
                    // Only rows whose level equals LogConfigLoader.logLevel are returned, compared
                    // as a string.
                    return db.query("log",
                            new String[]{"id",
                                    "content",
                                    "time",
                                    "uploaded",
                                    "type",
                                    "level",
                                    "env"},
                            "type = ? AND level = ?",
                            new String[]{type, String.valueOf(LogConfigLoader.logLevel)},
                            null,
                            null,
                            null,
                            null);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return null;
        }

        public Cursor queryAllLogs() {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getReadableDatabase();
                    if (db == null) {
                        return null;
                    }
                    return db.query("log",
                            new String[]{"id",
                                    "content",
                                    "time",
                                    "uploaded",
                                    "type",
                                    "level",
                                    "env"},
                            "level = ?",
                            new String[]{String.valueOf(LogConfigLoader.logLevel)},
                            null,
                            null,
                            null,
                            null);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Counts rows by loading every id into a cursor; -1 signals a null database or a failure.
         */
        public int countLogs() {
            Cursor cursor = null;
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getReadableDatabase();
                    if (db == null) {
                        return -1;
                    }
                    cursor = db.query("log",
                            new String[]{"id"},
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
                    // The finally below closes the cursor after this count is taken.
                    return cursor.getCount();
                } catch (Exception ec) {
                    ec.printStackTrace();
                    return -1;
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                    }
                }
            }
        }

        public int updateLog(String id, ContentValues cv) {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    if (db != null) {
                        return db.update("log", cv, "id = ?", new String[]{id});
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return -1;
        }

        public int deleteUploaded() {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    return db.delete("log",
                            "uploaded = ?",
                            new String[]{"1"});
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return -1;
        }

        public Cursor queryTypeCounts() {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    // Each result row is (type, count of distinct ids) for one type.
                    return db.rawQuery("select type, COUNT(DISTINCT id) from log GROUP BY type", null);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return null;
        }

        public int deleteByType(String type) {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    int result = db.delete("log", "type=?", new String[]{type});
                    return result;
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return -1;
        }

        /**
         * columnName is spliced into the SQL text; within this class it is only called with
         * "time".
         */
        public Cursor queryMaxColumn(String columnName) {
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    return db.query("log", new String[]{"MAX(" + columnName + ")"}, null, null, null, null, null);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Selects the `number` smallest ids, which under AUTOINCREMENT are the earliest inserted,
         * then deletes them one by one; storeLogs only calls it with a positive number.
         */
        public void deleteOldest(int number) {
            Cursor cursor = null;
            synchronized (lock) {
                try {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    cursor = db.query("log", new String[]{"id"}, null, null, null, null, "id ASC", number + "");
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            db.delete("log", "id=?", new String[]{cursor.getString(0)});
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ec) {
                    // failures are ignored silently
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Schema version 3; any version change drops the table and recreates it, discarding every
         * cached row.
         */
        private static class LogOpenHelper extends SQLiteOpenHelper {

            public LogOpenHelper(Context context,
                                 String name,
                                 SQLiteDatabase.CursorFactory factory,
                                 int version) {
                super(context, name, factory, version);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                dropTable(db);
                onCreate(db);
            }

            private void createTable(SQLiteDatabase db) {
                // Column order here is independent of the projection order the queries use; time,
                // uploaded and level are stored as TEXT.
                db.execSQL("CREATE TABLE log(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "content TEXT," +
                        "time TEXT," +
                        "uploaded TEXT," +
                        "type TEXT," +
                        "level TEXT," +
                        "env INTEGER" +
                        ")");
            }

            private void dropTable(SQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS log");
            }
        }
    }

    /**
     * Shared by every LogCacher instance; volatile so the double-checked creation in getSqlHelper
     * publishes a fully built helper.
     */
    private static volatile SQLHelper sqlHelper;

    /**
     * Creates the helper once; a later call with a different context still returns the helper
     * built from the first one.
     */
    private static SQLHelper getSqlHelper(Context context) {
        if (sqlHelper == null) {
            synchronized (SQLHelper.class) {
                if (sqlHelper == null) {
                    sqlHelper = new SQLHelper(context);
                }
            }
        }
        return sqlHelper;
    }
}
