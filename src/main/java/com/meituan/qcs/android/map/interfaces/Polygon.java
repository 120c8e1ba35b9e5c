package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.LatLng;

import java.util.List;

/**
 * Polygon handle. Unlike Circle and Polyline, it has no setVisible, and its setZIndex takes an
 * int.
 */
public interface Polygon extends Overlay{

    /**
     * 在map中移除多边形
     */
    void remove();

    /**
     * 设置多边形的多个顶点
     *
     * @param points
     */
    void setPoints(List<LatLng> points);

    /**
     * 设置多边形的边线的宽度
     *
     * @param strokeWidth
     */
    void setStrokeWidth(float strokeWidth);

    /**
     * 设置多边形的边线颜色
     *
     * @param strokeColor
     */
    void setStrokeColor(int strokeColor);

    /**
     * 设置多边形内部填充色
     *
     * @param fillColor
     */
    void setFillColor(int fillColor);

    /**
     * 设置层次关系
     *
     * @param index
     */
    void setZIndex(int index);

}
