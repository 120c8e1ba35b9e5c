/*
 * Keeps decoded Bitmaps in one process-wide LRU map keyed by string and bounded by total bytes.
 * The single instance comes from a lazily loaded holder class. initCache sizes the cache from the
 * device memory class, but getCache builds a 10 MB default if no cache exists yet, so initCache
 * only takes effect when called before any put or get. Every method first asks PatchProxy whether
 * a replacement is registered and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageMemoryCache {
    public static ChangeQuickRedirect patchRedirect;

    private LruCache<String, Bitmap> memoryCache;
    private boolean initialized;

    /**
     * The JVM initializes the holder class on its first access here, so the instance is built once
     * and only when first requested.
     */
    public static ImageMemoryCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "45f3beb0093ca60a6b3567106c195d23", 4611686018427387904L, new Class[0], ImageMemoryCache.class)) {
            return (ImageMemoryCache) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "45f3beb0093ca60a6b3567106c195d23", new Class[0], ImageMemoryCache.class);
        }
        return ImageMemoryCacheInnerClass.INSTANCE;
    }

    private ImageMemoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2aad418acad922f02a9b6acbaaf1e982", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2aad418acad922f02a9b6acbaaf1e982", new Class[0], Void.TYPE);
        } else {
            initialized = false;
        }
    }

    public synchronized void initCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9f2e1b7dc1a58fe76a241b5a4d8de774", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9f2e1b7dc1a58fe76a241b5a4d8de774", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Runs only once: after this path or getCache has created the cache, later calls leave the
        // existing cache and its contents alone.
        if (!initialized) {
            // For example, a memory class of 64 gives 64 << 16 = 4194304 bytes, which is 4 MB.
            try {
                // memory class is in MB; shifting by 16 gives a sixteenth of it in bytes
                createCache(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() << 16);
            } catch (Throwable e) {
                // Any failure while reading the memory class, such as a null context, falls back
                // to 10485760 bytes (10 MB).
                createCache(10485760);
            }
        }
    }

    /**
     * Not synchronized itself, but only called from the synchronized initCache and getCache, so
     * creating the cache and setting the flag happen together.
     */
    private void createCache(int maxSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, patchRedirect, false, "e9fff0b4bc4cf4d8f22538af0062c32a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, patchRedirect, false, "e9fff0b4bc4cf4d8f22538af0062c32a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{key, bitmap}, this, patchRedirect, false, "51eefdc0c31cc6f1a6b0d209e3191e24", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{key, bitmap}, this, patchRedirect, false, "51eefdc0c31cc6f1a6b0d209e3191e24", new Class[]{String.class, Bitmap.class}, Integer.TYPE)).intValue();
                }
                // Measuring in bytes makes maxSize a byte budget. A 100x100 ARGB_8888 bitmap
                // counts 40000 toward it, and a null value counts as 0.
                return bitmap != null ? bitmap.getByteCount() : 0;
            }
        };
        initialized = true;
    }

    /**
     * Lazily creates the 10 MB default when initCache was never called, so put and get work
     * without explicit initialization.
     */
    private synchronized LruCache<String, Bitmap> getCache() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d07d3cffd44df51a60726f43513e4d8", 4611686018427387904L, new Class[0], LruCache.class)) {
            return (LruCache) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d07d3cffd44df51a60726f43513e4d8", new Class[0], LruCache.class);
        }
        if (!initialized || memoryCache == null) {
            createCache(10485760);
        }
        return memoryCache;
    }

    public boolean put(String key, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{key, bitmap}, this, patchRedirect, false, "35d6e06af89d51aec9ed8b6f18b40db7", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, bitmap}, this, patchRedirect, false, "35d6e06af89d51aec9ed8b6f18b40db7", new Class[]{String.class, Bitmap.class}, Boolean.TYPE)).booleanValue();
        }
        // A null key is rejected before the cache is touched. Otherwise true is returned after
        // storing, which replaces any bitmap under the same key.
        if (key == null) {
            return false;
        }
        getCache().put(key, bitmap);
        return true;
    }

    public Bitmap get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "e43e0e84ef045c216db00684a6413fea", 4611686018427387904L, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "e43e0e84ef045c216db00684a6413fea", new Class[]{String.class}, Bitmap.class);
        }
        if (key == null) {
            return null;
        }
        Bitmap bitmap = getCache().get(key);
        // A bitmap recycled elsewhere while it was cached can no longer be drawn, so it is evicted
        // and reported as a miss.
        if (bitmap != null && bitmap.isRecycled()) {
            getCache().remove(key);
            return null;
        }
        return bitmap;
    }

    private static class ImageMemoryCacheInnerClass {
        public static final ImageMemoryCache INSTANCE = new ImageMemoryCache();
    }
}
