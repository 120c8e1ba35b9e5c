/*
 * Persists A/B test settings in the private "status" SharedPreferences file: a string-to-string
 * config map stored as one JSON string, and an integer switch value. Each save method fills an
 * editor and passes it to applyEditor, which picks between an asynchronous and a synchronous write
 * based on the OS level. Every method first checks changeQuickRedirect and, when PatchProxy
 * supports the call, forwards it there instead of running its own body. saveConfig, loadConfig and
 * saveSwitch lock on the class; getSwitch and applyEditor do not.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Map;

public final class ABTestStore {
    /**
     * Stays null unless set elsewhere; while null, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SETTINGS_PREF_NAME = "status";
    private static final String ABTEST_CONFIG_PREF = "abtest_dev_config_pref";
    private static final String ABTEST_SWITCHER_PREF = "abtest_setting_switcher_pref";
    /**
     * Built once so Gson can rebuild a generic Map<String, String> from the stored JSON.
     */
    private static final Type mapType = new TypeToken<Map<String, String>>(){}.getType();

    public synchronized static void saveConfig(Context context, Map<String, String> data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 1903)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, data}, null, changeQuickRedirect, true, 1903);
        } else if (data != null) {
            final SharedPreferences preferences = context.getSharedPreferences(SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            Gson gson = new Gson();
            // The whole map becomes one JSON string, so each save replaces the previous map
            // entirely.
            String value = gson.toJson(data);
            editor.putString(ABTEST_CONFIG_PREF, value);

            applyEditor(editor);
        }
    }

    public static synchronized Map<String, String> loadConfig(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1904)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1904);
        } else {
            final SharedPreferences preferences = context.getSharedPreferences(SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // If nothing was saved yet, the default empty string makes Gson return null, so
            // callers must handle a null map.
            return gson.fromJson(preferences.getString(ABTEST_CONFIG_PREF, ""), mapType);
        }

    }

    public static synchronized void saveSwitch(Context context, int status) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, 1905)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, 1905);
        } else {
            final SharedPreferences preferences = context.getSharedPreferences(SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(ABTEST_SWITCHER_PREF, status);
            applyEditor(editor);
        }
    }

    public static int getSwitch(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1906)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1906);
        } else {
            if (context != null) {
                final SharedPreferences preferences = context.getSharedPreferences(SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
                // Returns 0 when no switch has been saved.
                return preferences.getInt(ABTEST_SWITCHER_PREF, 0);
            }

            // A null context yields the same 0 as an unsaved switch.
            return 0; //default value.
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, 1907)) {
            PatchProxy.accessDispatchVoid(new Object[]{editor}, null, changeQuickRedirect, true, 1907);
        } else {
            // apply writes to disk asynchronously and returns at once; commit blocks until the
            // write finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
