/*
 * Stores, reads and deletes crash records in the tb_crash table through one shared CacheDBHelper.
 * insertCrash maps a CrashEntity's fields to columns, getRecentCrashes reads those columns back
 * into new entities with the highest ids first, and deleteByGuids removes the rows whose guid
 * appears in a given array.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.metrics.crash.CrashEntity;

import java.util.ArrayList;
import java.util.List;

public class CrashDao {

    /**
     * Obtained once when the class is loaded, and every method below goes through this same
     * helper.
     */
    private static CacheDBHelper dbHelper = CacheDBHelper.getInstance();

    /**
     * 按 guid 删除Crash日志
     */
    public static boolean deleteByGuids(String[] guids) {
        // One placeholder is built per guid in the array. Errors are
        // caught and reported inside delete, and true is returned regardless.
        StringBuilder where = new StringBuilder("guid IN (");
        // guids must not be null. For three guids the clause becomes guid IN (?,?,?), and the
        // array itself is passed as the bind arguments.
        for (int i = 0; i < guids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        dbHelper.delete("tb_crash", where.toString(), guids);
        return true;
    }

    public static List<CrashEntity> getRecentCrashes(int limit) {
        Cursor cursor = null;
        List<CrashEntity> result = new ArrayList<>();
        try {
            // Rows come back ordered by descending id and capped at limit. The getter indices
            // below follow this projection's column order, so the two must change together.
            cursor = dbHelper.query("tb_crash", new String[]{"log", "guid", "activity", "version", "option", "ts", "ch", "city", "os", "net", "uuid"}, null, null, null, null, "id DESC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashEntity model = new CrashEntity();
                    model.setLog(cursor.getString(0));
                    model.setGuid(cursor.getString(1));
                    model.setActivity(cursor.getString(2));
                    model.setVersion(cursor.getString(3));
                    String option = cursor.getString(4);
                    // A null or empty option leaves the entity's own default value in place.
                    if (!TextUtils.isEmpty(option)) {
                        model.setOption(option);
                    }
                    model.setTs(cursor.getLong(5));
                    model.setChannel(cursor.getString(6));
                    model.setCity(cursor.getLong(7));
                    model.setOs(cursor.getString(8));
                    model.setNet(cursor.getString(9));
                    model.setUuid(cursor.getString(10));
                    result.add(model);
                } while (cursor.moveToNext());
            }
        } catch (Throwable th) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Any failure while querying or reading is swallowed, so callers get the rows read so far,
        // possibly an empty list.
        return result;
    }

    /**
     * 插入Crash日志
     */
    public static boolean insertCrash(CrashEntity entity) {
        if (entity == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("log", entity.getLog());
        values.put("guid", entity.getGuid());
        values.put("activity", entity.getActivity());
        values.put("version", entity.getVersion());
        values.put("option", entity.getOption());
        // Numeric fields are boxed to match ContentValues' Long put overload.
        values.put("ts", Long.valueOf(entity.getTs()));
        values.put("ch", entity.getChannel());
        values.put("city", Long.valueOf(entity.getCity()));
        values.put("os", entity.getOs());
        values.put("net", entity.getNet());
        values.put("uuid", entity.getUuid());
        dbHelper.insert("tb_crash", values);

        // True only means the entity was non-null, because the result of the insert call is not
        // looked at.
        return true;
    }
}
