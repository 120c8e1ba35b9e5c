// Stand-in for the Tencent map SDK's CameraUpdate: computes the camera that a move leads to.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, TencentMap map);
}
