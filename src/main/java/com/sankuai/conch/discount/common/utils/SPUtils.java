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
        return context.getSharedPreferences("conch", Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String str, Object obj) {
        Object[] objArr = {context, str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b409c01bbc19b7e0cfc5ebec424e30ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b409c01bbc19b7e0cfc5ebec424e30ca");
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("conch", Context.MODE_PRIVATE).edit();
        // Only Boolean, Float, Integer, Long and String are stored; Double, other types and null
        // are ignored, yet apply() still runs with an empty edit.
        if (obj instanceof Boolean) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Integer) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            edit.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof String) {
            edit.putString(str, (String) obj);
        }
        // apply() updates memory at once and writes to disk asynchronously.
        edit.apply();
    }

    public static Object getValue(Context context, String str, Class cls, Object obj) {
        Object[] objArr = {context, str, cls, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9d78ba56c5180c1bb8d50a434d337ced", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9d78ba56c5180c1bb8d50a434d337ced");
        }
        SharedPreferences preferences = context.getSharedPreferences("conch", Context.MODE_PRIVATE);
        // Matching is by simple name, so cls must be a wrapper such as Boolean.class;
        // boolean.class is named "boolean" and the result is null.
        String simpleName = cls.getSimpleName();
        Object obj2 = null;
        if (simpleName.equals("Boolean")) {
            // For non-String types, obj must be a non-null instance of that type, or unboxing
            // throws. A stored value of another type makes SharedPreferences throw
            // ClassCastException.
            obj2 = Boolean.valueOf(preferences.getBoolean(str, ((Boolean) obj).booleanValue()));
        } else if (simpleName.equals("Float")) {
            obj2 = Float.valueOf(preferences.getFloat(str, ((Float) obj).floatValue()));
        } else if (simpleName.equals("Integer")) {
            obj2 = Integer.valueOf(preferences.getInt(str, ((Integer) obj).intValue()));
        } else if (simpleName.equals("Long")) {
            obj2 = Long.valueOf(preferences.getLong(str, ((Long) obj).longValue()));
        } else if (simpleName.equals("String")) {
            // Only the String branch accepts a null default.
            obj2 = preferences.getString(str, (String) obj);
        }
        return obj2;
    }
}
