/*
 * Gives lazy, shared access to the private SharedPreferences file named by preferenceName and
 * reads boolean settings from it. getBoolean2 goes through getPreferences, which builds the
 * instance once from the application context and caches it in a volatile static field. In both
 * methods, when PatchProxy.isSupport accepts the call, the accessDispatch result is returned in
 * place of the method body.
 */
package com.meituan.android.loader.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态加载配置的 SharedPreferences 读取工具，实例按需懒加载。
 */

public class SharedPreferenceUtils {

    public static volatile SharedPreferences preferences;
    public static String preferenceName = "dynlaoder";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getPreferences(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = SharedPreferenceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5039b320a3d849c83c32a539d9a13bf3",
                4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "5039b320a3d849c83c32a539d9a13bf3");
        }
        // The volatile field lets this unlocked check see only a fully built instance. The second
        // check inside the lock stops two racing threads from each creating one.
        if (preferences == null) {
            synchronized (SharedPreferenceUtils.class) {
                if (preferences == null) {
                    // The application context is used, so the cached instance does not keep the
                    // passed-in context alive.
                    preferences = context.getApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public static boolean getBoolean2(String key, boolean defaultValue, Context context) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0.
        Object[] args = {key, new Byte(defaultValue ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect changeQuickRedirect = SharedPreferenceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "02c7da32508b2b05a36255947d1b1151",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "02c7da32508b2b05a36255947d1b1151");
        }
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
