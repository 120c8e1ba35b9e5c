/*
 * Keeps an in-memory list of JSON events, shared through one lazily created instance and guarded
 * by a single read-write lock. add wraps each event that has a non-empty cid in a CacheEntry and
 * appends it under the write lock. toJsonArray, hasEntries and clear then read or empty the list
 * under the matching lock. Each method takes the lock on its own, so reading the array and then
 * clearing it are two separate steps, and another thread's add can fall between them.
 */
package com.meituan.android.common.statistics.cache2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventCache {
    /**
     * The holder class is initialized on the first getInstance call, so the shared instance is
     * created then, and class initialization makes that happen once.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static EventCache instance = new EventCache((byte) 0);
    }

    public static EventCache getInstance() {
        return InstanceHolder.instance;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Writers (add, clear) take the write lock alone, while toJsonArray and hasEntries may run
     * together under the read lock.
     */
    @NonNull public ReentrantReadWriteLock lock;
    /**
     * Kept in insertion order; the same cid may appear in several entries because add never checks
     * for duplicates.
     */
    @NonNull public List<CacheEntry> entries;

    public EventCache(byte unused) {
        this();
    }

    public EventCache() {
        // When PatchProxy reports support for this method id, the call goes to accessDispatch
        // instead, and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16522529)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16522529);
            return;
        }
        lock = new ReentrantReadWriteLock();
        entries = new ArrayList<>();
    }

    public final void add(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 12919988)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 12919988);
            return;
        }
        // optString yields an empty string for a missing key, so events without a cid, or with an
        // empty one, are dropped silently.
        String cid = data.optString("cid");
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        try {
            lock.writeLock().lock();
            CacheEntry entry = new CacheEntry();
            entry.setCid(cid);
            entry.setData(data);

            entries.add(entry);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final JSONArray toJsonArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7469890)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7469890);
        }
        JSONArray result;
        try {
            lock.readLock().lock();

            result = new JSONArray();
            // Null entries and entries without data are skipped, so the array can be shorter than
            // the list.
            for (CacheEntry entry : entries) {
                if (entry == null) {
                    continue;
                }
                JSONObject data = entry.getData();
                if (data == null) {
                    continue;
                }
                result.put(data);
            }
        } catch (Exception ex) {
            // Any error while building is logged and turned into a null result rather than a
            // partial array, so callers must handle null.
            LogUtil.logException(ex);
            return null;
        } finally {
            lock.readLock().unlock();
        }

        return result;
    }

    public final boolean hasEntries() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13035410)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13035410);
        }
        lock.readLock().lock();
        try {
            return !entries.isEmpty();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Removes every entry under the write lock, so it waits until current readers in toJsonArray
     * or hasEntries have finished.
     */
    public final void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12951939)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12951939);
            return;
        }
        lock.writeLock().lock();
        try {
            entries.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
