package com.meituan.banma.jarvis;

import android.app.Application;
import android.content.SharedPreferences;

import com.meituan.banma.jarvis.env.JarvisEnvManager;
import com.meituan.banma.jarvis.utils.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The last configuration loaded from the server, kept in the "jarvis_config" preferences with the
 * time it was loaded; it is valid for the hours that the config env gives.
 */
final class JarvisConfigLoader {
    private static final String PREFS = "jarvis_config";

    private JarvisConfigLoader() {
    }

    static void saveConfig(JSONObject configData) {
        Application app = AppUtils.getApplication();
        if (app == null) {
            return;
        }
        app.getSharedPreferences(PREFS, 0).edit()
                .putString("config", configData.toString())
                .putLong("time", System.currentTimeMillis())
                .apply();
    }

    static Map<String, Object> loadConfig() {
        Map<String, Object> map = new HashMap<>();
        Application app = AppUtils.getApplication();
        if (app == null) {
            return map;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, 0);
        long age = System.currentTimeMillis() - prefs.getLong("time", 0);
        if (age > JarvisEnvManager.getInstance().getConfigEnv().b() * 3600_000L) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString("config", "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}
