/*
 * Maps Glide cache keys to files in one directory, and a lazily created singleton shares that
 * mapping across the process. Each key becomes a hex file name through SafeKeyGenerator. The
 * resulting File is kept in a map, so put, delete and clear work on the same File objects that get
 * handed out. All instance methods synchronize on the wrapper, so put's call to get reenters a
 * lock it already holds.
 */
package com.squareup.picasso.progressive;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiskLruCacheWrapper implements DiskCache {
    private static DiskLruCacheWrapper instance;
    private final File cacheDirectory;
    private final Map<String, File> fileCache;
    private final int maxSize;
    private final SafeKeyGenerator safeKeyGenerator;
    private final DiskCacheWriteLocker writeLocker;

    protected DiskLruCacheWrapper(File directory, int maxSize) {
        this.writeLocker = new DiskCacheWriteLocker();
        this.fileCache = new HashMap();
        this.cacheDirectory = directory;
        this.maxSize = maxSize;
        this.safeKeyGenerator = new SafeKeyGenerator();
    }

    /**
     * Only the first call's directory and size take effect; every later call returns that same
     * instance whatever arguments it passes.
     */
    static synchronized DiskCache get(File directory, int maxSize) {
        DiskCache diskCache;
        synchronized (DiskLruCacheWrapper.class) {
            if (instance == null) {
                instance = new DiskLruCacheWrapper(directory, maxSize);
            }
            diskCache = instance;
        }
        return diskCache;
    }

    /**
     * Builds a path without creating anything on disk, so callers must check whether the file
     * exists; a null key yields null.
     */
    @Override
    public synchronized File get(Key key) {
        if (null == key) {
            return null;
        }
        String safeKey = this.safeKeyGenerator.toSafeKey(key);
        File file = this.fileCache.get(safeKey);
        if (null == file) {
            file = new File(this.cacheDirectory, safeKey);
            this.fileCache.put(safeKey, file);
        }
        return file;
    }

    @Override
    public synchronized void put(Key key, Writer writer) {
        if (null != key) {
            if (null != writer) {
                File file = get(key);
                if (null == file) {
                    return;
                }
                // If the writer returns false or throws, the finally block deletes the partial
                // file, but the map entry stays.
                boolean written = false;
                try {
                    written = writer.write(file);
                } finally {
                    if (!written) {
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void delete(Key key) {
        if (null == key) {
            return;
        }
        String safeKey = this.safeKeyGenerator.toSafeKey(key);
        File file = this.fileCache.get(safeKey);
        // Falls back to a freshly built path, so a key never fetched through get still has its
        // file removed.
        if (null == file) {
            file = new File(this.cacheDirectory, safeKey);
        }
        file.delete();
        this.fileCache.remove(safeKey);
    }

    /** Deletes every file this cache has handed out. */
    @Override
    public synchronized void clear() {
        // Only files recorded in this instance's map are deleted; other files already in the
        // directory are left in place.
        for (File file : this.fileCache.values()) {
            file.delete();
        }
        this.fileCache.clear();
    }
}
