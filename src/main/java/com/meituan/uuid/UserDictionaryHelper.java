/*
 * Keeps string key/value pairs in the platform user dictionary through its content provider, with
 * the key in the LOCALE column and the value in the WORD column. Each operation first checks the
 * matching read or write permission. A denied permission or a provider exception becomes false or
 * null instead of a thrown error. addWord removes every row with the same key before inserting, so
 * a key normally maps to one row, which getWord reads back.
 */
package com.meituan.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.UserDictionary;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 利用UserDictionary API来存储值
 */
public class UserDictionaryHelper {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method returns
     * PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean checkReadPermission(Context context) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1501)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1501);
        } else {
            // The double negation is equivalent to checkSelfPermission returning
            // PERMISSION_GRANTED.
            return !(ContextCompat.checkSelfPermission(context,
                    "android.permission.READ_USER_DICTIONARY") != PackageManager.PERMISSION_GRANTED);
        }
    }

    private static boolean checkWritePermission(Context context) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1502)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1502);
        } else {
            return !(ContextCompat.checkSelfPermission(context,
                    "android.permission.WRITE_USER_DICTIONARY") != PackageManager.PERMISSION_GRANTED);
        }
    }

    //增加词条
    public static boolean addWord(Context context, String key, String value) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 1503)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, 1503);
        } else {
            // When write permission is denied, this returns false before the delete or insert is
            // tried.
            if (!checkWritePermission(context)) {
                return false;
            }

            //先删除后添加
            deleteWord(context, key);
            // Stays null if insert throws, so the method reports false for both a failed insert
            // and a refused one.
            Uri result = null;
            try {
                ContentValues contentValues = new ContentValues(2);
                contentValues.put(UserDictionary.Words.LOCALE, key);
                contentValues.put(UserDictionary.Words.WORD, value);
                result = context.getContentResolver().insert(UserDictionary.Words.CONTENT_URI, contentValues);
            } catch (Exception e) {
            }
            return result != null;
        }
    }

    //获取词条
    public static String getWord(Context context, String key) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 1504)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 1504);
        } else {
            // null covers no permission, no matching row and a failed query alike, so callers
            // cannot tell these cases apart.
            if (!checkReadPermission(context)) {
                return null;
            }

            Cursor cursor = null;
            String value = null;
            try {
                cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                        new String[]{UserDictionary.Words.WORD},
                        UserDictionary.Words.LOCALE + "=?",
                        new String[]{key},
                        null);
                // Several rows for one key would return only the first. The delete in addWord
                // keeps this to one row when writes go through this class.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        value = cursor.getString(0);
                    }
                }
            } catch (Exception e) {
                //在此屏蔽异常
            } finally {
                // Closed in finally so the cursor is released even when the query or the read
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }
    }

    //删除词条
    private static boolean deleteWord(Context context, String key) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 1505)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 1505);
        } else {
            if (!checkWritePermission(context)) {
                return false;
            }

            int result = 0;
            try {
                result = context.getContentResolver().delete(UserDictionary.Words.CONTENT_URI,
                        UserDictionary.Words.LOCALE + "=?", new String[]{key});
            } catch (Exception e) {
            }
            // Counts the rows deleted: true when at least one row matched. addWord ignores this
            // result, so the insert runs even when nothing was deleted.
            return result > 0;
        }
    }
}
