/*
 * Stores and reads single typed values in the app's private "conch" SharedPreferences file.
 * putValue picks the editor method from the value's runtime type. getValue picks the getter from
 * the simple name of the class passed in, so a value written as one type must be read back with
 * the same class. Each method first checks PatchProxy and returns the patch's result when one is
 * present.
 */
package com.sankuai.conch.discount.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SPUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every helper here uses the "conch" preferences file in MODE_PRIVATE.
     */
    public static SharedPreferences getPreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1e56c2609e58366a0bb7e5b4cc3d9c21", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1e56c2609e58366a0bb7e5b4cc3d9c21");
        }
        // A null context throws NullPointerException here, and the same holds in putValue and
        // getValue.
        return context.getSharedPreferences("conch", Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        Object[] objArr = {context, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b409c01bbc19b7e0cfc5ebec424e30ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b409c01bbc19b7e0cfc5ebec424e30ca");
            return;
        }
        // The file name and mode are repeated here and in getValue instead of coming from
        // getPreferences, so renaming the file means changing all three places.
        SharedPreferences.Editor edit = context.getSharedPreferences("conch", Context.MODE_PRIVATE).edit();
        // Example: putValue(ctx, "count", 3) autoboxes 3 to Integer and uses putInt, while 3L goes
        // to putLong. A Double, a null value or any other type matches no branch, and nothing is
        // stored for the key.
        if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        // apply runs even when nothing was put. It updates the in-memory preferences at once and
        // writes to disk in the background, so the caller gets no success result.
        edit.apply();
    }

    public static Object getValue(Context context, String key, Class cls, Object defaultValue) {
        Object[] objArr = {context, key, cls, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9d78ba56c5180c1bb8d50a434d337ced", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9d78ba56c5180c1bb8d50a434d337ced");
        }
        SharedPreferences preferences = context.getSharedPreferences("conch", Context.MODE_PRIVATE);
        // Matching on the simple name means any class whose simple name is, for example, "Integer"
        // takes that branch. A class with no branch here, such as Double, returns null without
        // reading the key.
        String simpleName = cls.getSimpleName();
        Object value = null;
        if (simpleName.equals("Boolean")) {
            // For non-String types, defaultValue must be a non-null instance of that type, or unboxing
            // throws. A stored value of another type makes SharedPreferences throw
            // ClassCastException.
            value = Boolean.valueOf(preferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        } else if (simpleName.equals("Float")) {
            value = Float.valueOf(preferences.getFloat(key, ((Float) defaultValue).floatValue()));
        } else if (simpleName.equals("Integer")) {
            value = Integer.valueOf(preferences.getInt(key, ((Integer) defaultValue).intValue()));
        } else if (simpleName.equals("Long")) {
            value = Long.valueOf(preferences.getLong(key, ((Long) defaultValue).longValue()));
        } else if (simpleName.equals("String")) {
            // String is the only type here where a null defaultValue works; with a null default, a
            // missing key returns null.
            value = preferences.getString(key, (String) defaultValue);
        }
        return value;
    }
}
