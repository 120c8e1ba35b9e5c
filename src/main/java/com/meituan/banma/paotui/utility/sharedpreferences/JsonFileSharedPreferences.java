/*
 * Stores preferences as one JSON object in a private file, so every operation is a full
 * read-modify-write of that file. Typed puts turn values into strings for putValue, and typed gets
 * parse what getValue returns. These, remove and contains all read and write the file only between
 * acquireLock and releaseLock. The object's monitor keeps this object's threads apart, while a
 * FileLock on a separate lock file keeps processes apart. saveMap keeps the old file under a .bak
 * name until the new one is written, and loadMap restores a leftover .bak.
 */
package com.meituan.banma.paotui.utility.sharedpreferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public class JsonFileSharedPreferences implements ISharedPreferences {
    /**
     * Passed to every PatchProxy.isSupport check below; a guarded method's own body runs only when
     * that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String TAG = "JsonFileSharedPreferences";
    /**
     * Channel to the lock file, used only to take a FileLock; it stays null if the lock file could
     * not be opened, and operations then run without a cross-process lock.
     */
    private FileChannel lockChannel;
    /**
     * Holds the JSON object. backupFile has the same name plus .bak in the same directory and
     * exists only between saveMap's rename and its final delete, or after a write that did not
     * finish.
     */
    private File prefsFile;
    private File backupFile;

    /**
     * Only works out the file paths and opens the lock channel; no data is read until the first
     * get, put, remove or contains.
     */
    public JsonFileSharedPreferences(Context context, String prefFileName) {
        if (PatchProxy.isSupport(new Object[]{context, prefFileName}, this, changeQuickRedirect, false, "258ddd64a087b17e2a3a9f3e8e585145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, prefFileName}, this, changeQuickRedirect, false, "258ddd64a087b17e2a3a9f3e8e585145");
            return;
        }
        // getDir with MODE_PRIVATE creates the directory if needed, and Android prefixes
        // its name with "app_", so this is not the platform's own shared_prefs folder.
        this.prefsFile = new File(context.getDir("shared_prefs", Context.MODE_PRIVATE), prefFileName);
        this.backupFile = new File(context.getDir("shared_prefs", Context.MODE_PRIVATE), prefFileName + ".bak");
        openLockFile(context, prefFileName);
    }

    private void openLockFile(Context context, String prefFileName) {
        if (PatchProxy.isSupport(new Object[]{context, prefFileName}, this, changeQuickRedirect, false, "23a26eb7af2314f2342d410c216cd6e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, prefFileName}, this, changeQuickRedirect, false, "23a26eb7af2314f2342d410c216cd6e1");
            return;
        }
        // The lock file sits in its own directory, so the renames and deletes done by saveMap
        // never touch the file that holds the lock.
        File lockFile = new File(context.getDir("file_locks", Context.MODE_PRIVATE), prefFileName + ".lock");
        // A creation failure is only logged; the FileOutputStream below still creates a missing
        // file if the directory allows it.
        if (!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (IOException e) {
                LogUtils.a(TAG, "create lock file error:" + e.toString());
            }
        }
        try {
            // FileChannel.lock() needs a writable channel, which a FileOutputStream gives; opening
            // it truncates the lock file, which holds no data.
            this.lockChannel = new FileOutputStream(lockFile).getChannel();
        } catch (FileNotFoundException e) {
            LogUtils.a(TAG, "create lock file error:" + e.toString());
        }
    }

    @Override
    public void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "e1a2f74cb743c74ac7b674ac8cff825c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "e1a2f74cb743c74ac7b674ac8cff825c");
            return;
        }
        // The monitor is taken before the file lock because FileChannel locks are held per
        // process: an overlapping lock() from another thread of the same process throws
        // OverlappingFileLockException instead of waiting.
        synchronized (this) {
            putValue(key, value);
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "520bf46b9ce30ff0ffa53d00a5f7e5c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "520bf46b9ce30ff0ffa53d00a5f7e5c4");
        }
        synchronized (this) {
            // A key stored with a null value returns null rather than defaultValue. For example,
            // putString(key, "") is saved as JSON null, so it reads back as null.
            return getValue(key, defaultValue);
        }
    }

    @Override
    public void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(value)}, this, changeQuickRedirect, false, "030ff7a839ee15d630febe95e22523d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(value)}, this, changeQuickRedirect, false, "030ff7a839ee15d630febe95e22523d8");
            return;
        }
        synchronized (this) {
            putValue(key, Integer.valueOf(value));
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, "67d46a3abedd934592c4542c5933db20", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, "67d46a3abedd934592c4542c5933db20")).intValue();
        }
        synchronized (this) {
            // A missing key with defaultValue 7 comes back as the string "7" and is parsed below
            // like any stored value.
            String value = getValue(key, Integer.valueOf(defaultValue));
            try {
                // A stored non-number such as "abc", or a null value, makes Integer.valueOf throw
                // NumberFormatException, and the default is returned.
                return Integer.valueOf(value).intValue();
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    @Override
    public void putLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "9d990e60e22d61acf40190a53a790fd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "9d990e60e22d61acf40190a53a790fd4");
            return;
        }
        synchronized (this) {
            putValue(key, Long.valueOf(value));
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "b93b4024d2b77a55dbb8babc8b26042d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "b93b4024d2b77a55dbb8babc8b26042d")).longValue();
        }
        synchronized (this) {
            String value = getValue(key, Long.valueOf(defaultValue));
            try {
                // A value written by putInt also reads back here, since "5" parses as a long; text
                // beyond the long range throws, and the default is returned.
                return Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b6e029b29ca79e39e5947e4788466aae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b6e029b29ca79e39e5947e4788466aae");
            return;
        }
        synchronized (this) {
            putValue(key, Boolean.valueOf(value));
        }
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4861b1b8359a8c25aecea16f01ca5405", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4861b1b8359a8c25aecea16f01ca5405")).booleanValue();
        }
        synchronized (this) {
            String value = getValue(key, Boolean.valueOf(defaultValue));
            try {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // including null, yields false, so a stored "yes" reads as false rather than as
                // defaultValue.
                return Boolean.valueOf(value).booleanValue();
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "77179da6a0afac750a93243990200995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "77179da6a0afac750a93243990200995");
            return;
        }
        synchronized (this) {
            FileLock fileLock = acquireLock();
            try {
                Map<String, String> map = loadMap();
                // The file is rewritten only when the key is present; removing a key that is
                // absent, or removing from a missing or blank file, leaves the file as it was.
                if (map != null && map.containsKey(key)) {
                    map.remove(key);
                    saveMap(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseLock(fileLock);
            }
        }
    }

    /**
     * Reports a key as present even when its stored value is null, so contains can be true while
     * getString returns null.
     */
    @Override
    public synchronized boolean contains(String key) {
        FileLock fileLock = acquireLock();
        try {
            Map<String, String> map = loadMap();
            return map != null && map.containsKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            releaseLock(fileLock);
        }
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        // Stored as Float's string form, so 1.5f becomes "1.5"; this method has no PatchProxy
        // check and relies on the synchronized method alone.
        putValue(key, Float.valueOf(value));
    }

    @Override
    public synchronized float getFloat(String key, float defaultValue) {
        try {
            // Float.parseFloat throws NullPointerException for a stored null, where
            // Integer.valueOf throws NumberFormatException, which is why both types are caught.
            return Float.parseFloat(getValue(key, Float.valueOf(defaultValue)));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        // The text written here can also be read with getFloat, which parses it at float
        // precision.
        putValue(key, Double.valueOf(value));
    }

    @Override
    public synchronized double getDouble(String key, double defaultValue) {
        try {
            // A null value throws NullPointerException and unparseable text throws
            // NumberFormatException, and both give defaultValue.
            return Double.parseDouble(getValue(key, Double.valueOf(defaultValue)));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Every caller holds the monitor. It loads the whole map, sets one entry and writes everything
     * back, so each put costs a full read and rewrite of the file.
     */
    private void putValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "f475941d851f4fcfbf9a1933d5a998f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "f475941d851f4fcfbf9a1933d5a998f6");
            return;
        }
        // The lock is taken before the try so the finally always releases it; acquireLock returns
        // null rather than throwing, and releaseLock ignores null.
        FileLock fileLock = acquireLock();
        try {
            Map<String, String> map = loadMap();
            // A missing or blank file gives null, so the first put starts a fresh map.
            if (map == null) {
                map = new HashMap();
            }
            // Values are kept as strings, so putLong(key, 42L) stores "42"; null stays null and is
            // written as JSON null.
            map.put(key, value == null ? null : String.valueOf(value));
            saveMap(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseLock(fileLock);
        }
    }

    /**
     * Returns the stored string, or the default's String.valueOf form when the key is absent, so
     * callers handle both cases with one parse.
     */
    private String getValue(String key, Object defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "e9ddc0dfe232d8d565c04ff770719cbe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "e9ddc0dfe232d8d565c04ff770719cbe");
        }
        FileLock fileLock = acquireLock();
        String value;
        try {
            Map<String, String> map = loadMap();
            // containsKey is used rather than a null check, so an entry stored as null returns
            // null instead of falling back to the default.
            if (map != null && map.containsKey(key)) {
                value = map.get(key);
                return value;
            }
            if (defaultValue == null) {
                value = null;
            } else {
                value = String.valueOf(defaultValue);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a top-level JSON value that is not an object, yields the
            // default as text, the same as a missing key.
            return defaultValue != null ? String.valueOf(defaultValue) : null;
        } finally {
            releaseLock(fileLock);
        }
    }

    /**
     * Returns null, not an empty map, for a missing, blank or unreadable file, and callers test
     * for null.
     */
    private Map<String, String> loadMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "311486d8ee8cfdb76cd82256ed6d2896", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "311486d8ee8cfdb76cd82256ed6d2896");
        }
        Map<String, String> valueMap;
        FileInputStream fileInputStream = null;
        try {
            // A leftover backup means the last write did not finish, so it replaces the main file.
            if (this.backupFile.exists()) {
                this.prefsFile.delete();
                this.backupFile.renameTo(this.prefsFile);
            }
            if (!this.prefsFile.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(this.prefsFile);
            // The whole file is read into one buffer sized from its length and decoded with the
            // platform default charset, the same one saveMap encodes with.
            byte[] inputBuf = new byte[((int) this.prefsFile.length())];
            fileInputStream.read(inputBuf);
            String content = new String(inputBuf);
            // A file holding only whitespace is treated like a missing one.
            if (TextUtils.isEmpty(content.trim())) {
                return null;
            }
            valueMap = new HashMap();
            JsonParser jsonParser = new JsonParser();
            // getAsJsonObject throws IllegalStateException when the top level is valid JSON but
            // not an object; that is not caught here and reaches the callers' catch blocks.
            for (Map.Entry<String, JsonElement> entry : jsonParser.parse(content).getAsJsonObject().entrySet()) {
                JsonElement element = entry.getValue();
                // Empty values are written as JSON null.
                valueMap.put(entry.getKey(), element.isJsonNull() ? null : element.getAsString());
            }
            return valueMap;
        } catch (JsonParseException e) {
            LogUtils.b(TAG, e);
            // Malformed JSON is overwritten with an empty object, so every stored key is dropped
            // and later loads return an empty map instead of failing again.
            saveMap(new HashMap());
            return null;
        } catch (IOException e) {
            LogUtils.b(TAG, e);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtils.b(TAG, e);
                }
            }
        }
    }

    /**
     * Turns the whole map into JSON and replaces the file's content; every caller holds the lock.
     */
    private void saveMap(Map<String, String> value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "a05c53d514e7c93e254312d8910a770f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "a05c53d514e7c93e254312d8910a770f");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            JsonElement jsonElement;
            String inValue = entry.getValue();
            // TextUtils.isEmpty is true for both null and "", so both become JSON null and load
            // back as null; an empty string never survives a round trip.
            if (TextUtils.isEmpty(inValue)) {
                jsonElement = JsonNull.INSTANCE;
            } else {
                jsonElement = new JsonPrimitive(inValue);
            }
            jsonObject.add(entry.getKey(), jsonElement);
        }
        // The bytes are built before any file is touched, so a failure while building them leaves
        // both files unchanged.
        byte[] output = new Gson().toJson(jsonObject).getBytes();
        FileOutputStream fileOutputStream = null;
        try {
            // The old file is kept as backup until the new content is written.
            if (this.prefsFile.exists() && !this.prefsFile.renameTo(this.backupFile)) {
                // If the rename fails the old file is deleted, and this write then has no backup
                // to fall back on.
                this.prefsFile.delete();
            }
            this.prefsFile.createNewFile();
            fileOutputStream = new FileOutputStream(this.prefsFile);
            fileOutputStream.write(output);
            // The backup is deleted only after write returns, so a write that stops before this
            // point leaves the backup for loadMap to restore.
            this.backupFile.delete();
        } catch (IOException e) {
            LogUtils.a(TAG, "write to file error : " + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.b(TAG, e);
                }
            }
        }
    }

    /**
     * Blocks until no other process holds the lock file. It returns null when there is no channel
     * or lock() throws, and callers then go on without the lock.
     */
    private FileLock acquireLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e482d2a0f5d40ea7074cbd39857d649f", 4611686018427387904L)) {
            return (FileLock) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e482d2a0f5d40ea7074cbd39857d649f");
        }
        FileLock acquireLock = null;
        if (this.lockChannel != null) {
            try {
                acquireLock = this.lockChannel.lock();
            } catch (Exception e) {
                LogUtils.a(TAG, "acquire file clock error:" + e.toString());
            }
        }
        return acquireLock;
    }

    private void releaseLock(FileLock fileLock) {
        if (PatchProxy.isSupport(new Object[]{fileLock}, this, changeQuickRedirect, false, "27662e07729cc92c884235dc0adac495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileLock}, this, changeQuickRedirect, false, "27662e07729cc92c884235dc0adac495");
        } else if (fileLock != null) {
            try {
                // Releasing lets a process waiting in acquireLock continue; a failure here is only
                // logged.
                fileLock.release();
            } catch (IOException e) {
                LogUtils.a(TAG, "release file clock error:" + e.toString());
            }
        }
    }
}
