/* Stand-in for the 2D map SDK's marker (a map provider's SDK is not rebuilt here): where it is,
 * and its info window, which the map shows on its view. */
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
