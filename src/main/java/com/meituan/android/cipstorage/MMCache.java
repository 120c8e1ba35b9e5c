/*
 * Keeps a HashMap from MapId to MMKVHolder, with lookup, insertion, removal and key listing, and
 * MMKVChannelStorageManager uses it as its registry of open instances. The map has no locking of
 * its own; the manager touches it only inside its synchronized (this) blocks. Each method first
 * offers the call to PatchProxy and skips its own body when a patch handles it.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Set;

public class MMCache {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keyed by MapId, so lookups depend on MapId's equals and hashCode, and there is at most one
     * holder per id.
     */
    private HashMap<MapId, MMKVHolder> holders;

    /**
     * Has no methods; MMKVChannelStorageManager implements it and passes itself to the
     * constructor.
     */
    interface IMMCacheObserver {
    }

    public MMKVHolder getHolder(MapId mapId) {
        Object[] objArr = {mapId};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1cd8f283400d807bd8f8c0d0467d3fe9", 4611686018427387904L)) {
            return (MMKVHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1cd8f283400d807bd8f8c0d0467d3fe9");
        }
        // Gives null when no holder is stored for the id; every caller in the manager checks for
        // that.
        return this.holders.get(mapId);
    }

    public void putHolder(MapId mapId, MMKVHolder holder) {
        Object[] objArr = {mapId, holder};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d630a380d8b62ea60e39fddb6bbacf0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d630a380d8b62ea60e39fddb6bbacf0e");
        } else {
            // Replaces any holder already stored under an equal id.
            this.holders.put(mapId, holder);
        }
    }

    public void removeHolder(MapId mapId) {
        Object[] objArr = {mapId};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9609bc37b935b0d8b3c0a47733577022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9609bc37b935b0d8b3c0a47733577022");
        } else {
            this.holders.remove(mapId);
        }
    }

    public Set<MapId> getAllIds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8cb5e1539ff07627779a8e204dd378fe", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8cb5e1539ff07627779a8e204dd378fe");
        }
        // keySet is a live view of the map, not a copy, so removing holders while iterating it
        // fails; findIdsForConfig copies matching ids into its own list before any removal.
        return this.holders.keySet();
    }

    public MMCache(IMMCacheObserver observer) {
        Object[] objArr = {observer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6addce14623ffc798ca633757f3c4b6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6addce14623ffc798ca633757f3c4b6d");
        } else {
            this.holders = new HashMap<>();
        }
    }
}
