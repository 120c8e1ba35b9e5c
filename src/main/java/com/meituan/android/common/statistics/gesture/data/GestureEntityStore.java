/*
 * Keeps one process-wide, in-memory list of GestureEntity records that callers append to, read and
 * empty. add and clear change the list while holding the store's own lock. getEntities hands out
 * the list itself rather than a copy, so later adds and clears show through a reference a caller
 * already holds. getInstance returns the single store created by the holder class.
 */
package com.meituan.android.common.statistics.gesture.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class GestureEntityStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<GestureEntity> entities;

    public GestureEntityStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12132952)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12132952);
            return;
        }
        entities = new ArrayList<>();
    }

    /**
     * INSTANCE is built when InstanceHolder is first initialised, at the latest on the first call
     * here. JVM class initialisation runs it once, even with concurrent callers.
     */
    public static GestureEntityStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void add(GestureEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, 15867190)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, 15867190);
            return;
        }
        // Locking on the store serialises this append against clear and other adds, because
        // ArrayList does not synchronise itself.
        synchronized (this) {
            this.entities.add(entity);
        }
    }

    public final List<GestureEntity> getEntities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1430661)) {
            return (List<GestureEntity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1430661);
        }
        synchronized (this) {
            // The lock covers only reading the reference; anything the caller does with the list
            // afterwards runs outside it.
            return entities;
        }
    }

    public final void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8129531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8129531);
            return;
        }
        synchronized (this) {
            this.entities.clear();
        }
    }

    static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static GestureEntityStore INSTANCE = new GestureEntityStore();
    }
}
