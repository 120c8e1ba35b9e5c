/* Stand-in for the 2D map SDK's camera move (a map provider's SDK is not rebuilt here). */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
