/*
 * Maps CrashEntity objects to and from tb_crash rows through the shared CacheDBHelper. insert and
 * deleteByGuid return true once they reach the helper and ignore its -1 result; insert returns
 * false only for a null entity. loadRecent reads the newest rows into entities.
 */
package com.meituan.crashreporter.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.crashreporter.crash.CrashEntity;

import java.util.ArrayList;
import java.util.List;

public class CrashDao {

    /**
     * Taken when the class loads. Since getInstance returns the one shared helper, init must have
     * been called on it before any method here runs.
     */
    private static CacheDBHelper cacheHelper = CacheDBHelper.getInstance();

    public static boolean insert(CrashEntity entity) {
        if (entity == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("log", entity.getLog());
        values.put("guid", entity.getGuid());
        values.put("activity", entity.getActivity());
        values.put("version", entity.getVersion());
        values.put("option", entity.getOption());
        values.put("ts", entity.getTs());
        values.put("ch", entity.getCh());
        values.put("city", entity.getCity());
        values.put("os", entity.getOs());
        values.put("net", entity.getNet());
        values.put("uuid", entity.getUuid());
        cacheHelper.insert("tb_crash", values);
        return true;
    }

    public static boolean deleteByGuid(String[] guids) {
        // The array is bound to a single placeholder, so each call passes one guid and deletes
        // every row holding it.
        cacheHelper.delete("tb_crash", "guid=?", guids);
        return true;
    }

    public static List<CrashEntity> loadRecent(int number) {
        List<CrashEntity> entities = new ArrayList<>();
        Cursor cursor = null;
        try {
            // number is passed as the LIMIT, and id DESC returns the newest rows first. The column
            // order here matches the indexes read below.
            cursor = cacheHelper.query("tb_crash", new String[]{"log", "guid", "activity", "version", "option", "ts", "ch", "city", "os", "net", "uuid"}, null, null, null, null, "id DESC", String.valueOf(number));
            if (cursor != null  && cursor.moveToFirst()) {
                do {
                    CrashEntity entity = new CrashEntity();
                    entity.setLog(cursor.getString(0));
                    entity.setGuid(cursor.getString(1));
                    entity.setActivity(cursor.getString(2));
                    entity.setVersion(cursor.getString(3));
                    // A null or empty option leaves the entity's own default in place.
                    if (!TextUtils.isEmpty(cursor.getString(4)))
                        entity.setOption(cursor.getString(4));
                    entity.setTs(cursor.getLong(5));
                    entity.setCh(cursor.getString(6));
                    entity.setCity(cursor.getLong(7));
                    entity.setOs(cursor.getString(8));
                    entity.setNet(cursor.getString(9));
                    entity.setUuid(cursor.getString(10));
                    entities.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // return whatever was read before the failure
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Empty when nothing is stored, when the query returned null, or when it failed before the
        // first row.
        return entities;
    }

}
