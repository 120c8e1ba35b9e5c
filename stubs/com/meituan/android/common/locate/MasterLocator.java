// Stand-in for the location SDK's locator (a location provider's SDK that no registry serves; its
// servers can't be reached here). It takes the fixes of the device's own GPS and network providers.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MasterLocator {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;

    public MasterLocator(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix the device holds, or null. */
    public MtLocation getLastKnownLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            try {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or the device has none.
            }
        }
        return newest == null ? null : new MtLocation(newest);
    }

    public void requestUpdates(LocationListener listener) {
        for (String provider : PROVIDERS) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or the device has none.
            }
        }
    }

    public void removeUpdates(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }
}
