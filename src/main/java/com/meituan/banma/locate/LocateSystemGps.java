/*
 * Adapts Android LocationListener callbacks to the app's ILocate listener. Each non-null fix goes
 * through ConvertGps, and the converted coordinates are written back into the same Location
 * object. That location is then sent to the listener as a LocationInfo tagged "systemGPS".
 * Provider and status callbacks and stop() do nothing. The class does not register with any
 * location service itself, so fixes arrive only if other code subscribes it.
 */
package com.meituan.banma.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.convert.ConvertGps;
import com.meituan.banma.locate.convert.IConvert;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateSystemGps implements ILocate, LocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public IConvert converter;
    public ILocate.ILocationUpdateListener listener;

    public LocateSystemGps(Context context, ILocate.ILocationUpdateListener listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = LocateSystemGps.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2624a0b476b9ca53007b9a0a460fd3af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2624a0b476b9ca53007b9a0a460fd3af");
            return;
        }
        this.listener = listener;
        this.context = context;
        // A fresh ConvertGps is created for each instance and is used for every fix.
        this.converter = new ConvertGps();
    }

    /**
     * There is nothing to release here, because this class holds no subscription of its own.
     */
    @Override // com.meituan.banma.locate.ILocate
    public void stop() {
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect = LocateSystemGps.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11c44db5dfd5740d6b505322d2214719", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11c44db5dfd5740d6b505322d2214719");
        } else if (location != null) {
            // Only latitude and longitude are replaced below; accuracy, time and the other
            // Location fields keep the values the provider set.
            IConvert.Point convert = this.converter.convert(this.context, new IConvert.Point(location.getLatitude(), location.getLongitude()));
            location.setLatitude(convert.getLatitude());
            location.setLongitude(convert.getLongitude());
            // When the listener is null, the converted fix is simply not delivered.
            if (this.listener != null) {
                // The timestamp is the time of delivery from System.currentTimeMillis, not
                // location.getTime().
                this.listener.onLocationUpdate(new LocationInfo(location, "systemGPS", System.currentTimeMillis()));
            }
        }
    }

    /**
     * Enabling or disabling a provider and status changes have no effect on this locator.
     */
    @Override // android.location.LocationListener
    public void onProviderDisabled(String str) {
    }

    @Override // android.location.LocationListener
    public void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
