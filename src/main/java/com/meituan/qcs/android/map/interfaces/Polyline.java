package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.LatLng;

import java.util.List;

/**
 * Polyline handle. setZIndex takes a float here, while Circle and Polygon take an int. setPoint
 * addresses one vertex by its index in the current points.
 */
public interface Polyline extends Overlay{

    /**
     * 在地图上移除
     */
    void remove();

    /**
     * 在地图上设置多段线的多个点
     *
     * @param points
     */
    void setPoints(List<LatLng> points);

    /**
     * 地图上显示或隐藏
     *
     * @param isVisible
     */
    void setVisible(boolean isVisible);

    /**
     * 设置polyline的宽度
     *
     * @param width
     */
    void setWidth(float width);

    /**
     * 设置polyline的颜色
     *
     * @param color
     */
    void setColor(int color);

    /**
     * 设置polyline的点
     *
     * @param index
     * @param latLng
     */
    void setPoint(int index, LatLng latLng);

    /**
     * 设置polyline的层次关系
     *
     * @param zIndex
     */
    void setZIndex(float zIndex);
}
