// Stand-in for the location SDK's privacy-checked LocationManager wrapper: with no privacy
// service here, each call goes to the system LocationManager it wraps.
package com.meituan.android.common.locate.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

@SuppressLint("MissingPermission")
public class MtLocationManager {
    private final LocationManager manager;

    public MtLocationManager(LocationManager manager, Context context, String token) {
        this.manager = manager;
    }

    public GpsStatus getGpsStatus(GpsStatus status) {
        return manager.getGpsStatus(status);
    }

    public Location getLastKnownLocation(String provider) {
        return manager.getLastKnownLocation(provider);
    }
}
