package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.LatLng;

/**
 * Handle to a circle on the map. Its setZIndex takes an int, while Polyline's takes a float.
 */
public interface Circle extends Overlay{
    /**
     * 获取圆形半径
     */
    double getRadius();

    /**
     * 设置圆形半径
     *
     * @param radius
     */
    void setRadius(double radius);

    /**
     * 设置边框宽度
     *
     * @param strokeWidth
     */
    void setStrokeWidth(float strokeWidth);

    /**
     * 设置边框颜色
     *
     * @param strokeColor
     */
    void setStrokeColor(int strokeColor);

    /**
     * 设置中心点
     *
     * @param center
     */
    void setCenter(LatLng center);

    /**
     * 设置显示还是隐藏
     *
     * @param visible false为不显示，true为显示
     */
    void setVisible(boolean visible);

    /**
     * 在map中移除圆形
     */
    void remove();


    /**
     * 设置填充颜色
     *
     * @param color
     */
    void setFillColor(int color);

    /**
     * 设置zIndex
     *
     * @param ZIndex
     */
    void setZIndex(int ZIndex);
}
