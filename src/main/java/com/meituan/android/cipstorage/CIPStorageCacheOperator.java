/*
 * Wraps another storage operator with an in-memory map. The constructor loads every entry from the
 * delegate on an IO thread, and most operations block until that load ends. After a successful
 * load, reads come from the map, and writes update the map under the lock, queue the same write to
 * the delegate on the IO executor, and return true without waiting for it. If the load threw,
 * those operations go straight to the delegate for the life of the object. putAsync runs putObject
 * on a task thread and reports the result with the delegate's map id.
 */
package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 缓存层操作类，读操作主要在内存中进行，写操作在内存更新成功后向磁盘异步写入
 */
public final class CIPStorageCacheOperator implements ICIPStorageOperator {
    /**
     * Backing store that receives every queued write, and that serves every call when the initial
     * load failed.
     */
    private ICIPStorageOperator delegate;

    /**
     * Set in the loader's finally block whether or not the load succeeded; awaitInit loops until
     * it is true.
     */
    private volatile boolean initialized;

    /**
     * True only if delegate.getAll and the putAll copy completed without throwing; awaitInit
     * returns it to choose between cache and delegate.
     */
    private volatile boolean loaded;

    /**
     * Guarded by lock; holds values as given to the put methods or as returned by delegate.getAll.
     */
    private HashMap<String, Object> cache = new HashMap<>();

    /**
     * Held by the loader for the whole load and by every cache access afterwards, so no reader
     * sees a half-filled map.
     */
    private Object lock = new Object();

    /**
     * Count of one, released once by the loader.
     */
    private CountDownLatch loadLatch;

    public CIPStorageCacheOperator(ICIPStorageOperator operator) {
        delegate = operator;
        loadLatch = new CountDownLatch(1);
        // The load runs off the calling thread, so constructing this never blocks on disk.
        CIPStorageContext.executor.executeIo(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        Map map = delegate.getAll();
                        if (map != null) {
                            cache.putAll(map);
                        }
                        loaded = true;
                    } catch (Throwable t) {
                        // After a failure the cache is never used; every later call falls back to
                        // the delegate.
                        loaded = false;
                    } finally {
                        // Done in finally so waiting callers are released even when the load
                        // throws.
                        initialized = true;
                        loadLatch.countDown();
                    }
                }
            }
        });
    }

    /**
     * Interrupts are swallowed and the loop waits again, so an interrupted caller still blocks
     * until the load ends.
     */
    private boolean awaitInit() {
        while (!initialized) {
            try {
                loadLatch.await();
            } catch (InterruptedException e) {
                // ignore
            }
        }
        return loaded;
    }

    @Override
    public <T> void putAsync(final String s, final T t, final ICIPSerializer<T> serializer, final ICIPStorageHandleListener<T> delegateListener) {
        // When the cache is active, result is always true, because putObject reports the cache
        // update, not the disk write.
        CIPStorageContext.executor.executeTask(new Runnable() {
            @Override
            public void run() {
                boolean result = putObject(s, t, serializer);
                MapId mapId = getMapId();
                delegateListener.onStorageHandled(result, mapId.channel, mapId.mode, s);
            }
        });

    }

    @Override
    public void addChangeListener(ICIPStorageChangeListener listener) {
        delegate.addChangeListener(listener);
    }

    @Override
    public boolean putBoolean(final String key, final boolean value) {
        // Every put, remove and clear follows the same pattern: use the delegate directly if the
        // load failed, otherwise update the cache and queue the delegate call.
        if (!awaitInit()) {
            return delegate.putBoolean(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            // The write is submitted while the lock is held, so writes are submitted in the same
            // order as the cache updates they mirror.
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putBoolean(key, value);
                }
            });
            // The delegate's own result is discarded; true only means the cache was updated.
            return true;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (!awaitInit()) {
            return delegate.getBoolean(key, defaultValue);
        }
        synchronized (lock) {
            // The cast throws ClassCastException if the key holds another type, e.g. after
            // putInt("k", 1), getBoolean("k", false) throws instead of returning false.
            Boolean res = (Boolean) cache.get(key);
            return res == null ? defaultValue : res;
        }
    }

    @Override
    public boolean putInt(final String key, final int value) {
        if (!awaitInit()) {
            return delegate.putInt(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putInt(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (!awaitInit()) {
            return delegate.getInt(key, defaultValue);
        }
        synchronized (lock) {
            // Same cast rule: a Long stored by putLong under this key makes getInt throw.
            Integer res = (Integer) cache.get(key);
            return res == null ? defaultValue : res;
        }
    }

    @Override
    public boolean putLong(final String key, final long value) {
        if (!awaitInit()) {
            return delegate.putLong(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putLong(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (!awaitInit()) {
            return delegate.getLong(key, defaultValue);
        }
        synchronized (lock) {
            // A null entry and a missing key both yield defaultValue.
            Long res = (Long) cache.get(key);
            return res == null ? defaultValue : res;
        }
    }

    @Override
    public boolean putFloat(final String key, final float value) {
        if (!awaitInit()) {
            return delegate.putFloat(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putFloat(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public boolean putDouble(final String key, final double value) {
        if (!awaitInit()) {
            return delegate.putDouble(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putDouble(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public boolean putString(final String key, final String value) {
        if (!awaitInit()) {
            return delegate.putString(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putString(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (!awaitInit()) {
            return delegate.getString(key, defaultValue);
        }
        synchronized (lock) {
            // Values stored by putObject under this key fail this cast unless they are Strings.
            String res = (String) cache.get(key);
            return res == null ? defaultValue : res;
        }
    }


    @Override
    public boolean putStringSet(final String key, final Set<String> value) {
        if (!awaitInit()) {
            return delegate.putStringSet(key, value);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putStringSet(key, value);
                }
            });
            return true;
        }
    }

    @Override
    public <T> boolean putObject(final String key, final T value, final ICIPSerializer<T> serializer) {
        if (!awaitInit()) {
            return delegate.putObject(key, value, serializer);
        }
        synchronized (lock) {
            cache.put(key, value);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.putObject(key, value, serializer);
                }
            });
            return true;
        }
    }

    @Override
    public <T> T getObject(String key, ICIPSerializer<T> serializer) {
        if (!awaitInit()) {
            return delegate.getObject(key, serializer);
        }
        synchronized (lock) {
            // Entries loaded from the delegate may be in serialized String form, so they are
            // deserialized here, while objects cached by putObject are returned as stored. A T
            // that is itself a String also passes through deserializeFromString.
            Object object = cache.get(key);
            if (object instanceof String) {
                return serializer.deserializeFromString((String) object);
            }
            return (T) object;
        }
    }

    @Override
    public boolean remove(final String key) {
        if (!awaitInit()) {
            return delegate.remove(key);
        }
        synchronized (lock) {
            // Returns true whether or not the key existed.
            cache.remove(key);
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.remove(key);
                }
            });
            return true;
        }
    }

    @Override
    public boolean clear() {
        if (!awaitInit()) {
            return delegate.clear();
        }
        synchronized (lock) {
            // The cache is emptied at once; the delegate is cleared later on the IO thread, after
            // any writes submitted before it.
            cache.clear();
            CIPStorageContext.executor.executeIo(new Runnable() {
                @Override
                public void run() {
                    delegate.clear();
                }
            });
            return true;
        }
    }

    @Override
    public boolean contains(String key) {
        if (!awaitInit()) {
            return delegate.contains(key);
        }
        synchronized (lock) {
            // Answers from the cache only, so a key put a moment ago counts even before its disk
            // write runs.
            return cache.containsKey(key);
        }
    }

    @Override
    public MapId getMapId() {
        // Does not wait for the load; it reads the delegate directly.
        return delegate.getMapId();
    }

    @Override
    public Map<String, ?> getAll() {
        if (!awaitInit()) {
            return delegate.getAll();
        }
        synchronized (lock) {
            // Returns a copy, so callers cannot change the cache and later writes do not show in
            // the result.
            return new HashMap<>(cache);
        }
    }
}
