package com.meituan.banma.databoard;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The process's board of shared values by key: read with a default, written with put (or
 * setValue), and watched with observe, which emits every value written to the key afterwards.
 */
public class DataBoard {
    private static final DataBoard INSTANCE = new DataBoard();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Subject<Object, Object>> watchers = new HashMap<>();

    private static volatile android.content.Context context;

    /** Starts the board for the app; the flag asks for the cross-process mode, not needed here. */
    public static void a(android.content.Context ctx, boolean multiProcess) {
        context = ctx;
    }

    public static DataBoard getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        Subject<Object, Object> watcher;
        synchronized (this) {
            values.put(key, value);
            watcher = watchers.get(key);
        }
        if (watcher != null) {
            watcher.onNext(value);
        }
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public synchronized Observable<Object> observe(String key) {
        Subject<Object, Object> watcher = watchers.get(key);
        if (watcher == null) {
            watcher = new SerializedSubject<>(PublishSubject.create());
            watchers.put(key, watcher);
        }
        return watcher.asObservable();
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    public String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }

    public int getInt(String key, int def) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
