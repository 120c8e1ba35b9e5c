// Stand-in for the location SDK's loader (a location provider's SDK that no registry serves): on
// start it delivers the newest fix the device holds, else the next one that comes in.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.Loader;

public class MtLocationLoader extends Loader<MtLocation> {
    private final MasterLocator locator;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverResult(new MtLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MtLocationLoader(Context context, MasterLocator locator) {
        super(context);
        this.locator = locator;
    }

    @Override
    protected void onStartLoading() {
        MtLocation fix = locator.getLastKnownLocation();
        if (fix != null) {
            deliverResult(fix);
        } else {
            locator.requestUpdates(listener);
        }
    }

    @Override
    protected void onStopLoading() {
        locator.removeUpdates(listener);
    }
}
