package com.meituan.qcs.android.map.interfaces;

import android.graphics.Point;

import com.meituan.qcs.android.map.model.LatLng;

/**
 * Converts between screen pixels and latitude/longitude for the current camera, so results change
 * whenever the camera moves.
 */
public interface Projection extends OriginalObj {

    /**
     * 屏幕坐标转地图经纬度点数据
     *
     * @param pixel 屏幕上一个点
     * @return 该点代表的地理经纬度点
     */
    LatLng fromScreenLocation(Point pixel);

    /**
     * 经纬度点数据转屏幕坐标
     *
     * @param coord 经纬度点
     * @return coord对应的屏幕上的点
     */
    Point toScreenLocation(LatLng coord);

    /**
     * 获取地图可见区域
     */
    VisibleRegion getVisibleRegion();

}
