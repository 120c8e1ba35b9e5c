/*
 * Keeps the raw bytes of recently used animated images in memory, keyed by string, in one shared
 * instance. getInstance takes that instance from a holder class, and the constructor gives it an
 * LruCache capped at five entries. getCache rebuilds the cache with the same cap if the field is
 * null. put2 and get2 are synchronized on the instance, so reads and writes from different threads
 * do not interleave.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动图数据的内存缓存
 *
 */
public class AnimatedImageDataCache {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static AnimatedImageDataCache getInstance() {
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c5f80738fe0884f336fc7e7e1538c2c4", 4611686018427387904L, new Class[0], AnimatedImageDataCache.class)) {
			return (AnimatedImageDataCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c5f80738fe0884f336fc7e7e1538c2c4", new Class[0], AnimatedImageDataCache.class);
		} else {
			// The JVM initializes the holder class on first access, under its own lock, so the
			// shared instance is created once with no explicit locking here.
			return AnimatedImageDataCacheInnerClass.INSTANCE;
		}
	}

	private static class AnimatedImageDataCacheInnerClass {
		public static final AnimatedImageDataCache INSTANCE = new AnimatedImageDataCache();
	}

	public AnimatedImageDataCache() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a53f13d1bc2c74fab5503131b978b997", 4611686018427387904L, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a53f13d1bc2c74fab5503131b978b997", new Class[0], void.class);
		} else {
			// LruCache counts each entry as size 1 unless sizeOf is overridden, so 5 means five
			// images, however many bytes each holds.
			initCache(5);
		}
	}
	/**
	 * 存储的池子
	 */
	private LruCache<String, byte[]> cache;

	private void initCache(int maxSize) {
		if(PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, "85ae715f18140dfe3fae7e6b9587da29", 4611686018427387904L, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, "85ae715f18140dfe3fae7e6b9587da29", new Class[]{int.class}, void.class);
		} else {
			cache = new LruCache<String, byte[]>(maxSize);
		}
	}

	private LruCache<String, byte[]> getCache() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b350b5c44cd80845520990bf2b4f73f1", 4611686018427387904L, new Class[0], LruCache.class)) {
			return (LruCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b350b5c44cd80845520990bf2b4f73f1", new Class[0], LruCache.class);
		} else {
			if (cache == null) {
				initCache(5);
			}
			return cache;
		}
	}

	public synchronized boolean put2(String key, byte[] gifBytes) {
		if(PatchProxy.isSupport(new Object[]{key, gifBytes}, this, changeQuickRedirect, false, "a438f4d6b07c4a2dcbd5f7e793c7814d", 4611686018427387904L, new Class[]{String.class, byte[].class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, gifBytes}, this, changeQuickRedirect, false, "a438f4d6b07c4a2dcbd5f7e793c7814d", new Class[]{String.class, byte[].class}, Boolean.TYPE)).booleanValue();
		} else {
			// A null key returns false and leaves the cache untouched. Any other key replaces an
			// entry with the same key, and a sixth distinct key evicts the least recently used
			// entry.
			if (key == null) {
				return false;
			}
			// LruCache throws on a null value, so callers must pass a non-null byte array.
			getCache().put(key, gifBytes);
			return true;
		}
	}

	public synchronized byte[] get2(String key) {
		if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "e4ce5a442f7fd15ebe266f6f469013de", 4611686018427387904L, new Class[]{String.class}, byte[].class)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "e4ce5a442f7fd15ebe266f6f469013de", new Class[]{String.class}, byte[].class);
		} else {
			if (key == null) {
				return null;
			}

			byte[] value = getCache().get(key);
			if (value == null) {
				// Reached on a miss; with no entry under this key, remove changes nothing and the
				// method returns null.
				getCache().remove(key);
				return null;
			}

			return value;
		}
	}
}
