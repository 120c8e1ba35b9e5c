/* Stand-in for the Tencent location SDK's manager (a location provider's SDK, not rebuilt): a single fresh request is
   answered from the device's last known GPS or network location (android.location.LocationManager), posted to the
   listener on the given looper. With no known location the request is refused with code 1. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps one manager per application context, and makes a new one when a different application
 * context is passed in. A request tries GPS before network, and treats a missing location
 * permission the same as having no fix. The listener is called only on success, with error code 0
 * and reason "OK", and it receives the Location wrapped as a TencentLocation.
 */
public final class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One manager for the app; a new one for another app (Robolectric gives each test its own). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public void setUniqueId(String uniqueId) {
    }

    public void setUuid(String uuid) {
    }

    public int requestSingleFreshLocation(final TencentLocationListener listener, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location known = null;
        try {
            known = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (known == null) {
                known = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            known = null;
        }
        if (known == null) {
            return 1;
        }
        final Location location = known;
        new Handler(looper).post(() -> listener.onLocationChanged(new Fix(location), 0, "OK"));
        return 0;
    }

    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        public String getProvider() {
            return location.getProvider();
        }

        public String getSourceExtra() {
            return null;
        }

        public String getAddress() {
            return null;
        }

        public String getName() {
            return null;
        }

        public String getCity() {
            return null;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public double getAltitude() {
            return location.getAltitude();
        }

        public float getAccuracy() {
            return location.getAccuracy();
        }

        public float getSpeed() {
            return location.getSpeed();
        }

        public float getBearing() {
            return location.getBearing();
        }

        public double getDirection() {
            return location.getBearing();
        }

        public long getTime() {
            return location.getTime();
        }

        public int isMockGps() {
            return location.isFromMockProvider() ? 1 : 0;
        }

        public int getRssi() {
            return 0;
        }

        public Bundle getExtra() {
            return location.getExtras();
        }
    }
}
