/*
 * Keeps a set of Marker objects and finds the one whose getOriginal() equals a given key of type
 * M, so callers can go from their own data object back to the marker built from it. The set is a
 * CopyOnWriteArraySet, so add, remove and clear may run while findMarker iterates. The scan walks
 * a snapshot and never throws ConcurrentModificationException. Each method first asks PatchProxy
 * whether patchRedirect handles the call, and runs its own body only when it does not.
 */
package com.meituan.qcs.android.map.business;

import com.meituan.qcs.android.map.interfaces.Marker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MarkerKeeper<M> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Markers equal by equals() are stored once, so adding the same marker twice keeps one entry.
     * Every write copies the backing array while reads take no lock.
     */
    private Set<Marker> markers;

    public MarkerKeeper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
        // instead and the body in the else branch is skipped. The same pattern opens every method
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d715710b7967a5b7d19ef1ab211a20b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d715710b7967a5b7d19ef1ab211a20b0");
        } else {
            this.markers = new CopyOnWriteArraySet<>();
        }
    }

    public void addMarker(Marker marker) {
        Object[] objArr = {marker};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20765e13eacc362435c89f0b51ef80a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20765e13eacc362435c89f0b51ef80a5");
        } else {
            this.markers.add(marker);
        }
    }

    /**
     * A null key returns null at once. Otherwise the first marker in insertion order whose
     * original equals m wins. Removing or never adding a marker makes this return null.
     */
    public Marker findMarker(M m) {
        Object[] objArr = {m};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b681c996fa1f89a8e1288be9036c3b6", 4611686018427387904L)) {
            return (Marker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b681c996fa1f89a8e1288be9036c3b6");
        }
        if (m == null) {
            return null;
        }
        for (Marker marker : this.markers) {
            if (m.equals(marker.getOriginal())) {
                return marker;
            }
        }
        return null;
    }

    public void removeMarker(Marker marker) {
        Object[] objArr = {marker};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54af9e6e91d0fda36e20ed6bc93cb5b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54af9e6e91d0fda36e20ed6bc93cb5b6");
        } else {
            this.markers.remove(marker);
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aae4685851c0ce9d68142d934566abec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aae4685851c0ce9d68142d934566abec");
        } else {
            this.markers.clear();
        }
    }
}
