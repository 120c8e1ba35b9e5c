package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * A named key-value storage of the app (a channel), kept in the shared preferences of the same
 * name, and the folders where a channel keeps its files. The mode of instance(context, name, mode)
 * tells single- from multi-process use; both share the one preferences file here.
 */
public final class CIPStorageCenter {
    private static final Map<String, List<ICIPStorageChangeListener>> LISTENERS = new ConcurrentHashMap<>();
    private static volatile CIPSEnvironment environment;

    private final SharedPreferences preferences;
    private final String channel;
    final Context context;

    private CIPStorageCenter(Context context, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channel = channel;
        this.preferences = this.context.getSharedPreferences(channel, Context.MODE_PRIVATE);
    }

    public static CIPStorageCenter instance(Context context, String name) {
        return new CIPStorageCenter(context, name);
    }

    public static CIPStorageCenter instance(Context context, String name, int mode) {
        return new CIPStorageCenter(context, name);
    }

    /** Takes the environment that the app hands in before initWithEnvironment. */
    public static void setCIPSEnvironment(CIPSEnvironment env) {
        environment = env;
    }

    public static CIPSEnvironment getCIPSEnvironment() {
        return environment;
    }

    /**
     * Keeps the app context and the environment's helpers in CIPStorageContext, and makes the root
     * folders of every config, so that later requests find them.
     */
    public static void initWithEnvironment(Context context, Object unused) {
        CIPStorageContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CIPSEnvironment env = environment;
        if (env != null) {
            CIPStorageContext.enabled = env.enabled;
            CIPStorageContext.runtime = env.runtime;
            CIPStorageContext.indicator = env.indicator;
            CIPStorageContext.errorReporter = env.errorReporter;
        }
        for (CIPStorageConfig config : CIPStorageConfig.allConfigs()) {
            requestFilePath(context, "", null, config).mkdirs();
        }
    }

    /**
     * The file (or folder, with an empty name) that a channel keeps under a config. Parent folders
     * are made; the file itself is not.
     */
    public static File requestFilePath(Context context, String channel, String name, CIPStorageConfig config) {
        File root = config.inCache ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(new File(new File(root, "cips"), config.dirName), channel == null ? "" : channel);
        dir.mkdirs();
        return name == null || name.isEmpty() ? dir : new File(dir, name);
    }

    public SharedPreferences asSharedPreferences() {
        return preferences;
    }

    public String getChannel() {
        return channel;
    }

    public boolean setString(String key, String value, CIPStorageConfig config) {
        return changed(key, preferences.edit().putString(key, value).commit());
    }

    public String getString(String key, String defaultValue, CIPStorageConfig config) {
        return preferences.getString(key, defaultValue);
    }

    public boolean remove(String key, CIPStorageConfig config) {
        return changed(key, preferences.edit().remove(key).commit());
    }

    public boolean setString(String key, String value) {
        return setString(key, value, CIPStorageConfig.DEFAULT);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean remove(String key) {
        return remove(key, CIPStorageConfig.DEFAULT);
    }

    public boolean setInteger(String key, int value) {
        return changed(key, preferences.edit().putInt(key, value).commit());
    }

    public int getInteger(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean setLong(String key, long value) {
        return changed(key, preferences.edit().putLong(key, value).commit());
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean setBoolean(String key, boolean value) {
        return changed(key, preferences.edit().putBoolean(key, value).commit());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Doubles are kept as the bits of a long, so no precision is lost. */
    public boolean setDouble(String key, double value) {
        return setLong(key, Double.doubleToRawLongBits(value));
    }

    public double getDouble(String key, double defaultValue) {
        return preferences.contains(key) ? Double.longBitsToDouble(preferences.getLong(key, 0)) : defaultValue;
    }

    public boolean setStringSet(String key, Set<String> value) {
        return changed(key, preferences.edit().putStringSet(key, value).commit());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public <T> boolean setObject(String key, T value, ICIPSerializer<T> serializer) {
        return setString(key, serializer.serializeAsString(value));
    }

    /** The same as instance(context, name). */
    public static CIPStorageCenter a(Context context, String name) {
        return instance(context, name);
    }

    /** The same as getString(key, defaultValue, config). */
    public String b(String key, String defaultValue, CIPStorageConfig config) {
        return getString(key, defaultValue, config);
    }

    /** The same as setString(key, value, config). */
    public boolean a(String key, String value, CIPStorageConfig config) {
        return setString(key, value, config);
    }

    /** The same as remove(key, config). */
    public boolean b(String key, CIPStorageConfig config) {
        return remove(key, config);
    }

    /** The same as clearByDefaultConfig(). */
    public boolean d() {
        return clearByDefaultConfig();
    }

    /** The same as getObject(key, serializer); the config names where the value is kept. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key, ICIPSerializer serializer, CIPStorageConfig config) {
        return (T) getObject(key, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key, ICIPSerializer serializer) {
        return (T) getObject(key, serializer);
    }

    /** The same as setObject(key, value, serializer); the config names where the value is kept. */
    @SuppressWarnings("unchecked")
    public <T> boolean a(String key, T value, ICIPSerializer serializer, CIPStorageConfig config) {
        return setObject(key, value, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> boolean a(String key, T value, ICIPSerializer serializer) {
        return setObject(key, value, serializer);
    }

    public <T> boolean putObject(String key, T value, ICIPSerializer<T> serializer) {
        return setObject(key, value, serializer);
    }

    public <T> T getObject(String key, ICIPSerializer<T> serializer) {
        return getObject(key, serializer, null);
    }

    public <T> T getObject(String key, ICIPSerializer<T> serializer, T defaultValue) {
        String value = preferences.getString(key, null);
        return value == null ? defaultValue : serializer.deserializeFromString(value);
    }

    public boolean isExist(String key) {
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public Map<String, ?> getAll(CIPStorageConfig config) {
        return preferences.getAll();
    }

    /** Empties the channel and tells its listeners. */
    public boolean clearByDefaultConfig() {
        boolean done = preferences.edit().clear().commit();
        for (ICIPStorageChangeListener listener : listeners()) {
            listener.a(channel, CIPStorageConfig.DEFAULT);
        }
        return done;
    }

    /** Bytes that the channel's file takes on disk. */
    public long getKVFileUsedSize() {
        File file = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), channel + ".xml");
        return file.length();
    }

    /** The preferences file is rewritten whole on each commit, so there is no slack to trim. */
    public void trim() {
    }

    public void registerCIPStorageChangeListener(ICIPStorageChangeListener listener) {
        List<ICIPStorageChangeListener> list = listeners();
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterCIPStorageChangeListener(ICIPStorageChangeListener listener) {
        listeners().remove(listener);
    }

    private List<ICIPStorageChangeListener> listeners() {
        List<ICIPStorageChangeListener> list = LISTENERS.get(channel);
        if (list == null) {
            LISTENERS.putIfAbsent(channel, new CopyOnWriteArrayList<ICIPStorageChangeListener>());
            list = LISTENERS.get(channel);
        }
        return list;
    }

    private boolean changed(String key, boolean done) {
        if (done) {
            for (ICIPStorageChangeListener listener : listeners()) {
                listener.a(channel, CIPStorageConfig.DEFAULT, key);
            }
        }
        return done;
    }
}
