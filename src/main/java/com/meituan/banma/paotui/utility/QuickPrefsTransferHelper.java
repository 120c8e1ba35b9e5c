/*
 * Copies quick-publish settings from older preference stores into their current ones, but only
 * while AppPrefs reports that the transfer has not yet run. transferPrefs first reads six string
 * entries through SPUtil and writes the non-empty ones to QuickPrefs in a single putAll. It then
 * copies three named SharedPreferences files into the matching Global stores through copyPrefs,
 * and sets the flag last. Any exception is only logged, so a failure partway through leaves the
 * flag unset, and the whole transfer runs again on the next call.
 */
package com.meituan.banma.paotui.utility;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class QuickPrefsTransferHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String[] prefKeys;
    private static String[] prefNames;

    static {
        // Every method here opens with this guard: when PatchProxy reports a replacement through
        // changeQuickRedirect, the call goes to accessDispatch instead of the body, and here the
        // arrays are then left unset.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ad71b6e2f425b9f0848859a5d31fb47b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ad71b6e2f425b9f0848859a5d31fb47b", new Class[0], Void.TYPE);
        } else {
            // The two arrays are paired by index, so prefNames[i] is read and stored under
            // prefKeys[i]; the loop runs over prefNames.length, so prefKeys must be at least as
            // long.
            prefNames = new String[]{"quick_meituan_setting", "quick_eleme_setting", "quick_baidu_setting", "eleme_current_shop", "meituan_current_shop", "baidu_current_shop"};
            prefKeys = new String[]{"quick_meituan_setting", "quick_eleme_setting", "quick_baidu_setting", "eleme_current_shop", "meituan_current_shop", "baidu_current_shop"};
        }
    }

    /**
     * Moves the old quick-publish settings into their new stores, once.
     */
    public static void transferPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "17edb697f66df784e7e1f355af2b75ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "17edb697f66df784e7e1f355af2b75ed", new Class[0], Void.TYPE);
            return;
        }
        try {
            // The flag check makes later calls do nothing once a transfer has completed.
            if (!AppPrefs.isQuickPrefsTransferred()) {
                HashMap values = new HashMap();
                for (int i = 0; i < prefNames.length; i++) {
                    // An empty default stands in for a missing entry, and empty values are
                    // skipped, so blanks never overwrite what QuickPrefs already holds.
                    String value = SPUtil.getString(prefNames[i], "");
                    if (!TextUtils.isEmpty(value)) {
                        values.put(prefKeys[i], value);
                    }
                }
                // When none of the six entries has a value, QuickPrefs is not touched at all.
                if (values.size() != 0) {
                    QuickPrefs.putAll(values);
                    LogUtils.log("QuickPrefsTransferHelper", (Object) ("prefs: " + values));
                }
                copyPrefs("me.ele.sp", Global.getElemePreferences());
                copyPrefs("com.baidu.sp", Global.getBaiduPreferences());
                copyPrefs("com.baidu.sp.cookie", Global.getBaiduCookiePreferences());
                // The flag is set only after all three copies return, so an exception in any
                // earlier step leaves the transfer to be retried.
                AppPrefs.setQuickPrefsTransferred();
            }
        } catch (Exception e) {
            LogUtils.log("QuickPrefsTransferHelper", (Object) e);
        }
    }

    private static void copyPrefs(String name, SharedPreferences target) {
        if (PatchProxy.isSupport(new Object[]{name, target}, null, changeQuickRedirect, true, "685ac97faf5b32ca818c04ef0664641f", 4611686018427387904L, new Class[]{String.class, SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, target}, null, changeQuickRedirect, true, "685ac97faf5b32ca818c04ef0664641f", new Class[]{String.class, SharedPreferences.class}, Void.TYPE);
            return;
        }
        // Mode 0 is MODE_PRIVATE; a store that was never written yields an empty map, so nothing
        // is copied from it.
        Map<String, ?> all = AppApplication.getAppContext().getSharedPreferences(name, 0).getAll();
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry entry : all.entrySet()) {
            Object value = entry.getValue();
            // Null values are skipped, and each value is written with the put method that matches
            // its boxed type; any other type, such as a string set, is not copied.
            if (value != null) {
                String key = (String) entry.getKey();
                if (value instanceof Boolean) {
                    editor.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Integer) {
                    editor.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
        }
        // All entries are committed at once with apply, which writes in the background; the source
        // store is left as it was.
        editor.apply();
    }
}
