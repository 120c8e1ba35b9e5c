/*
 * Runs on-demand location requests and fans the results out to two kinds of listeners. startLocate
 * checks the context, the foreground and screen state and the permission, then picks or lazily
 * creates a locator for the configured location type, registers a one-shot listener and starts the
 * fix. Every locator reports back through the shared LocationListenerAdapter. The adapter wraps
 * the fix in a PaotuiLocationInfo, moves to the main thread and serves each one-shot listener
 * once, then serves the persistent listeners from addListener when the fix is valid. The instance
 * is a process-wide singleton, and setContext must be called first.
 */
package com.meituan.banma.paotui.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.locate.ILocate;
import com.meituan.banma.locate.LocateManager;
import com.meituan.banma.locate.LocateTencent;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.permission.ErrandPermissionUtil;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocationModel {
    /**
     * Checked at the top of each method; when PatchProxy supports the call for that method's id,
     * the redirect handles it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    // Listeners notified on every valid location update
    public CopyOnWriteArraySet<LocationListener> pendingListeners;
    // One-shot listeners, cleared after each location update
    public CopyOnWriteArraySet<LocationListener> locateListeners;
    /**
     * Keyed by the configured location type; holds at most one locator per type, and each locator
     * shares locationAdapter as its update callback.
     */
    public ConcurrentHashMap<Integer, ILocate> locatorsByType;
    /**
     * Bound to the main looper, so runnables posted from a locator's thread run on the main
     * thread.
     */
    public Handler mainHandler;
    public LocationListenerAdapter locationAdapter;

    public LocationModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13442203)) {
            PatchProxy.accessDispatch(args, this, redirect, 13442203);
            return;
        }
        pendingListeners = new CopyOnWriteArraySet<>();
        locateListeners = new CopyOnWriteArraySet<>();
        locatorsByType = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        locationAdapter = new LocationListenerAdapter();
    }

    /**
     * Static accessors the inner adapter uses to reach this instance's handler and listener sets.
     */
    public static Handler getHandler(LocationModel model) {
        return model.mainHandler;
    }

    public static CopyOnWriteArraySet getLocateListeners(LocationModel model) {
        return model.locateListeners;
    }

    public static CopyOnWriteArraySet getPendingListeners(LocationModel model) {
        return model.pendingListeners;
    }

    /**
     * Returns the holder's instance, which is built on the first call; JVM class initialization
     * ensures only one is created even with concurrent callers.
     */
    public static LocationModel getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8647031)) {
            return (LocationModel) PatchProxy.accessDispatch(args, null, redirect, 8647031);
        }
        return LocationModelHolder.getInstance();
    }

    /**
     * Must be set before startLocate, which otherwise logs and returns without locating; each
     * locator is built with the context current when its type is first used.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Starts a fix with no caller listener, so the default no-op callback is registered instead;
     * caller is passed on as the tag for the permission check and for the type 3 locator.
     */
    public void requestLocation(String caller) {
        Object[] args = {caller};
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 712703)) {
            PatchProxy.accessDispatch(args, this, redirect, 712703);
            return;
        }
        startLocate(null, caller);
    }

    @SuppressLint("MissingPermission")
    public void startLocate(@Nullable LocationListener listener, String tag) {
        Object[] args = {listener, tag};
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16052630)) {
            PatchProxy.accessDispatch(args, this, redirect, 16052630);
            return;
        }
        // Without a context neither the permission check nor a locator is possible, so the request
        // is dropped.
        if (context == null) {
            LogUtils.errorMessage("LocationModel", "context\u4e3a\u7a7a\uff0c\u4e0d\u5f00\u542f\u5b9a\u4f4d");
            return;
        }
        // Locating is only attempted while the app is in the foreground and the screen is on;
        // otherwise control falls through to the log below. On every early return the listener is
        // never registered, so it will not be called.
        if (!ApplicationContext.isBackground && !ApplicationContext.isScreenOff) {
            if (!ErrandPermissionUtil.hasPermission(context, "Locate.once", tag)) {
                LogUtils.debugObject("LocationModel",
                        (Object) "tag1:\u65e0\u5b9a\u4f4d\u6743\u9650\uff0c\u4e0d\u5f00\u59cb\u5b9a\u4f4d");
                return;
            }
            // Read on every call, so a changed config takes effect on the next request and gets
            // its own locator, while locators for earlier types stay cached.
            int locationType = AppPrefs.getLocationTypeConfig();
            ILocate locate;
            // Locators are created lazily, one per location type
            synchronized (this) {
                // The lookup and the put happen under one lock, so two concurrent requests cannot
                // each build a locator for the same type.
                locate = locatorsByType.get(locationType);
                if (locate == null) {
                    // Type 3 gets LocateMt and any other value gets LocateTencent; both report
                    // through locationAdapter.
                    if (locationType != 3) {
                        locate = new LocateTencent(context, locationAdapter);
                    } else {
                        locate = new LocateMt(context, locationAdapter);
                    }
                    locatorsByType.put(locationType, locate);
                }
            }
            // The listener is registered before the locator is started, so an update delivered
            // right after the start still finds it.
            if (listener != null) {
                locateListeners.add(listener);
            } else {
                locateListeners.add(LocationModel::onDefaultLocationChange);
            }
            // The start path must match the locator built above: type 3 starts a single fix on
            // LocateMt directly with the tag, while other types go through LocateManager.
            if (locationType != 3) {
                LocateManager.getInstance().startLocate(locate);
            } else {
                ((LocateMt) locate).startOnceLocate(tag);
            }
            // Reported once for each request that reached a start call.
            MonitorUtil.reportMonitorDataNow("errandStartLocate", null);
            return;
        }
        LogUtils.errorMessage("LocationModel",
                "isInBackground:" + ApplicationContext.isBackground + ",isScreenLocked:" + ApplicationContext.isScreenOff
                + "\uff0c\u5e94\u7528\u5904\u4e8e\u540e\u53f0\u6216\u5c4f\u5e55\u88ab\u9501\uff0c\u4e0d\u8bf7\u6c42\u5b9a\u4f4d");
    }

    /**
     * Adds a persistent listener that gets every valid fix; adding the same listener twice keeps
     * one entry, because the set ignores duplicates.
     */
    public void addListener(@NonNull LocationListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 772350)) {
            PatchProxy.accessDispatch(args, this, redirect, 772350);
            return;
        }
        pendingListeners.add(listener);
    }

    /**
     * Cancels a one-shot listener before its fix arrives; null is ignored, and persistent
     * listeners added by addListener are not touched.
     */
    public void removeLocateListener(@Nullable LocationListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1297799)) {
            PatchProxy.accessDispatch(args, this, redirect, 1297799);
            return;
        }
        if (listener == null) {
            return;
        }
        locateListeners.remove(listener);
    }

    /**
     * Target of the method reference that startLocate registers when it gets no listener.
     */
    public static void onDefaultLocationChange(PaotuiLocationInfo locationInfo) {
        handleLocation(locationInfo);
    }

    // Default one-shot callback used when no listener is given; does nothing
    private static void handleLocation(PaotuiLocationInfo locationInfo) {
        Object[] args = {locationInfo};
        ChangeQuickRedirect redirect = LocationModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5841543)) {
            PatchProxy.accessDispatch(args, null, redirect, 5841543);
            return;
        }
    }

    /**
     * Single update callback shared by all locators, so every fix, whichever type produced it,
     * passes through dispatchLocation.
     */
    private class LocationListenerAdapter implements ILocate.ILocationUpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LocationListenerAdapter() {
            Object[] args = {LocationModel.this};
            ChangeQuickRedirect redirect = LocationListenerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2731627)) {
                PatchProxy.accessDispatch(args, this, redirect, 2731627);
            }
        }

        @Override
        public void onLocationUpdate(LocationInfo info) {
            Object[] args = {info};
            ChangeQuickRedirect redirect = LocationListenerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14200102)) {
                PatchProxy.accessDispatch(args, this, redirect, 14200102);
                return;
            }
            LogUtils.debugFormat("LocationModel", "onLocationChanged => " + info, new Object[0]);
            // Built on the calling thread before any hand-off, so the posted runnable captures an
            // already converted value.
            PaotuiLocationInfo locationInfo = new PaotuiLocationInfo(info);
            // Listeners are always notified on the main thread
            if (Looper.getMainLooper() == Looper.myLooper()) {
                dispatchLocation(locationInfo);
            } else {
                LocationModel.getHandler(LocationModel.this).post(new Runnable() {
                    @Override
                    public void run() {
                        LocationListenerAdapter.this.dispatchLocation(locationInfo);
                    }
                });
            }
        }

        public void dispatchLocation(PaotuiLocationInfo info) {
            Object[] args = {info};
            ChangeQuickRedirect redirect = LocationListenerAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6755006)) {
                PatchProxy.accessDispatch(args, this, redirect, 6755006);
                return;
            }
            // Copying first means removeAll below drops exactly the listeners that will be called
            // here.
            CopyOnWriteArraySet<LocationListener> served = new CopyOnWriteArraySet<>((CopyOnWriteArraySet<LocationListener>) LocationModel.getLocateListeners(LocationModel.this));
            // Each one-shot listener is called for a single update and then dropped, whether or
            // not the result was valid. Listeners added during dispatch stay for the next update.
            LocationModel.getLocateListeners(LocationModel.this).removeAll(served);
            for (LocationListener listener : served) {
                listener.onLocationChange(info);
            }
            // Counted from the listeners served above.
            int size = served.size();
            // One success event is reported per served listener when the fix is valid: three
            // one-shot listeners and a valid fix give three reports, and no served listeners give
            // none even for a valid fix.
            for (int i = 0; i < size; i++) {
                if (info != null && info.isValid()) {
                    MonitorUtil.reportMonitorDataNow("errandLocateSuccess", null);
                }
            }
            // Persistent listeners stay registered and only see valid fixes, unlike one-shot
            // listeners, which also receive invalid ones.
            for (LocationListener listener : (CopyOnWriteArraySet<LocationListener>) LocationModel.getPendingListeners(LocationModel.this)) {
                if (info != null && info.isValid()) {
                    listener.onLocationChange(info);
                }
            }
            // Only valid fixes are passed to LocationDataBridge.
            if (info != null && info.isValid()) {
                LocationDataBridge.recordLocation(info);
            }
        }
    }

    /**
     * Callback used by both listener sets; one-shot listeners may receive a fix whose isValid is
     * false.
     */
    public interface LocationListener {
        void onLocationChange(PaotuiLocationInfo location);
    }

    /**
     * Lazy holder: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class LocationModelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LocationModel INSTANCE = new LocationModel();

        public static LocationModel getInstance() {
            return INSTANCE;
        }
    }
}
