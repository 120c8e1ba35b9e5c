// Stand-in for the map SDK's map object (a vendor map renderer, not rebuilt): the app only hands it
// on, so it keeps the location source and the camera centre that are set on it.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

public class MTMap {
    private LocationSource locationSource;
    public float centerX = 0.5f;
    public float centerY = 0.5f;

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    /** Puts the camera centre at the given point of the map view. */
    public void setCameraCenterProportion(float x, float y) {
        centerX = x;
        centerY = y;
    }
}
