/*
 * Holds the map position at which an emerge animation plays.
 */
package com.meituan.qcs.android.map.model.animation;

import com.meituan.qcs.android.map.model.LatLng;

public class EmergeAnimation extends Animation {

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
