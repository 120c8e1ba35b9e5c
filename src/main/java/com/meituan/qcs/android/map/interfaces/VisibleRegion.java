/*
 * Exposes the geographic bounds of the map area that is currently visible.
 */
package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.LatLngBounds;

public interface VisibleRegion extends OriginalObj {

    /**
     * 获取视图可见区域的经纬度范围
     **/
    LatLngBounds getLatLngBounds();

}
