/*
 * Supplies map location updates by wrapping a location loader built once in the constructor with a
 * timer strategy and fixed settings. a(listener) stores the map's listener, registers the internal
 * load-complete callback with the loader at most once, and starts loading. Each loaded location
 * goes through that callback to whichever listener is stored at the time. a() stops the loader,
 * unregisters the callback and clears the stored listener, so a later a(listener) registers again
 * and restarts.
 */
package com.meituan.android.mrn.component.map.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

public class CustomLocationSource implements LocationSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by a(listener) and cleared by a(); locations are forwarded only while it is non-null.
     */
    public LocationSource.OnLocationChangedListener listener;
    public Loader<Location> loader;
    public Loader.OnLoadCompleteListener<Location> loadCompleteListener;
    /**
     * Tracks whether loadCompleteListener is registered with the loader, so repeated a(listener)
     * calls do not register it twice.
     */
    public volatile boolean listenerRegistered;

    /**
     * Lets the anonymous callback read the listener as it is at the moment each location arrives,
     * rather than when the callback was created.
     */
    public static OnLocationChangedListener getLocationListener(CustomLocationSource customLocationSource) {
        return customLocationSource.listener;
    }

    public CustomLocationSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is handed to it and the body is skipped,
        // leaving loader null, so both a methods then do nothing to any loader.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1943b95924d62304a9f3e9ff18d5c130", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1943b95924d62304a9f3e9ff18d5c130");
            return;
        }
        this.loadCompleteListener = new Loader.OnLoadCompleteListener<Location>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadComplete(@NonNull Loader loader, @Nullable Location data) {
                onLocationLoaded(loader, data);
            }

            public void onLocationLoaded(@NonNull Loader<Location> loader, @Nullable Location location) {
                Object[] objArr = {loader, location};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d832ec9f04bd90e755c248833c56b408", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d832ec9f04bd90e755c248833c56b408");
                } else if (getLocationListener(CustomLocationSource.this) != null && location != null) {
                    getLocationListener(CustomLocationSource.this).onLocationChanged(location);
                }
            }
        };
        this.listenerRegistered = false;
        LoadConfigImpl loadConfig = new LoadConfigImpl();
        // All settings are passed as strings; they take effect only through the loader created
        // below.
        loadConfig.set("locationTimeout", "10000");
        loadConfig.set("gpsMinDistance", "1");
        loadConfig.set("gpsMinTime", "1000");
        loadConfig.set("deliverInterval", "1000");
        loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
        // A single loader is kept for the life of this instance and reused across every start and
        // stop cycle.
        this.loader = LocationLoaderFactorySingleton.getLocationLoaderFactory().createLocationLoader(ApplicationContextSingleton.getApplicationContext(), LocationLoaderFactory.LoadStrategy.timer, loadConfig);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource
    public void a(LocationSource.OnLocationChangedListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a320ba7cd6a3aeb227e6da39fb46158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a320ba7cd6a3aeb227e6da39fb46158");
            return;
        }
        this.listener = listener;
        Loader<Location> loader = this.loader;
        if (loader != null) {
            // A second a(listener) call only replaces the stored listener and calls startLoading
            // again.
            if (!this.listenerRegistered) {
                loader.registerListener(0, this.loadCompleteListener);
                this.listenerRegistered = true;
            }
            this.loader.startLoading();
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource
    public void a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53c81f876b51939d58f2bcd0a1702a4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53c81f876b51939d58f2bcd0a1702a4b");
            return;
        }
        Loader<Location> loader = this.loader;
        if (loader != null) {
            // Loading stops before the callback is unregistered, so no more results are delivered
            // to it afterward.
            loader.stopLoading();
            if (this.listenerRegistered) {
                this.loader.unregisterListener(this.loadCompleteListener);
            }
            // The flag is reset even if it was already false, so the next a(listener) registers
            // the callback again.
            this.listenerRegistered = false;
            this.listener = null;
        }
    }
}
