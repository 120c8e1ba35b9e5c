/*
 * Keeps a list of GpsStatusListener callbacks and sends three kinds of event to them: a new GPS
 * location, GPS lost and GPS signal regained. Subclasses decide when each event happens and call
 * the notify methods. Callers register and unregister through the add and remove methods. Each
 * method first asks PatchProxy whether a replacement is installed through changeQuickRedirect; if
 * one is, the call is dispatched there and the method's own body is skipped.
 */
package com.sankuai.meituan.location.collector.locator.gps;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsGpsDetector {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write, so each notify loop walks a snapshot. A listener added or removed during
     * delivery, even from inside a callback, causes no ConcurrentModificationException and only
     * takes effect from the next event.
     */
    public CopyOnWriteArrayList<GpsStatusListener> listeners;

    public AbsGpsDetector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dd1c06ea0d743f5de7683fc4e6709a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dd1c06ea0d743f5de7683fc4e6709a5");
            return;
        }
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Duplicates are not checked. A listener added twice is called twice per event until it is
     * removed twice.
     */
    public void addGpsStatusListener2(GpsStatusListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "667f5852beb868a77f52bb763e7c27d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "667f5852beb868a77f52bb763e7c27d8");
        } else {
            LogUtils.log(getLogTag() + "addGpsStatusListener");
            this.listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry. Removing a listener that was never added leaves the
     * list unchanged.
     */
    public void removeGpsStatusListener2(GpsStatusListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a17481af433ba1e5020e2bd011bdabc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a17481af433ba1e5020e2bd011bdabc9");
        } else {
            LogUtils.log(getLogTag() + "removeGpsStatusListener");
            this.listeners.remove(listener);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, in registration order. An exception from
     * one listener stops the loop, so later listeners miss this event.
     */
    public void notifyNewGPSLocationGot(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea889c06815cf72ac9f2aa2f431bc792", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea889c06815cf72ac9f2aa2f431bc792");
            return;
        }
        LogUtils.log(getLogTag() + "notifyNewGPSLocationGot");
        Iterator<GpsStatusListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onNewGpsLocation(location);
        }
    }

    /**
     * Prefix for every log line written here, so the messages show which subclass produced them.
     */
    public abstract String getLogTag();

    /**
     * Same delivery as notifyNewGPSLocationGot but with no payload; the subclass decides when the
     * signal counts as lost.
     */
    public void notifyGpsLost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80a85103b076cab4a3dace2a28af10db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80a85103b076cab4a3dace2a28af10db");
            return;
        }
        LogUtils.log(getLogTag() + "notifyGpsLost");
        Iterator<GpsStatusListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onGpsLost();
        }
    }

    public void notifyGpsSignalGot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ffd5d9813a3e04993837ecb029c17f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ffd5d9813a3e04993837ecb029c17f0");
            return;
        }
        LogUtils.log(getLogTag() + "notifyGpsSignalGot");
        Iterator<GpsStatusListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onGpsSignalGot();
        }
    }
}
