/* Stand-in for the Tencent location SDK's fix (a location provider's SDK, not rebuilt): the members that the app reads. */
package com.tencent.map.geolocation;

import android.os.Bundle;

public interface TencentLocation {
    String getProvider();

    String getSourceExtra();

    String getAddress();

    String getName();

    String getCity();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getSpeed();

    float getBearing();

    double getDirection();

    long getTime();

    int isMockGps();

    int getRssi();

    Bundle getExtra();
}
