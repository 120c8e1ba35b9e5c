// Stand-in for the map SDK's map object (a vendor map renderer, not rebuilt): the app only hands it
// on, so it keeps the location source that is set on it.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

public class MTMap {
    private LocationSource locationSource;

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }
}
