package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.animation.Animation;

/**
 * marker点，给面向接口的方法
 */
public interface Marker extends Overlay {

    /**
     * 定制自定义旋转图片的接口
     */
    interface IRotateIconInterceptor {
        /**
         * Supplies the icon to show for a given rotation. Callers can return a separate image per
         * angle instead of turning one bitmap; the rotation unit follows setRotation.
         */
        BitmapDescriptor getRotateIcon(float rotation);
    }

    /**
     * 在map中移除marker点
     */
    void remove();

    /**
     * 设置marker旋转角度
     *
     * @param rotation
     */
    void setRotation(float rotation);

    /**
     * 设置Anchor
     *
     * @param anchorU
     * @param anchorV
     */
    void setAnchor(float anchorU, float anchorV);

    /**
     * 设置marker图标
     *
     * @param bitmapDescriptor
     */
    void setIcon(BitmapDescriptor bitmapDescriptor);

    /**
     * 设置currentMarker中心点经纬度
     *
     * @param latLng
     */
    void setPosition(LatLng latLng);

    /**
     * 获取中心点经纬度
     */
    LatLng getPosition();

    /**
     * 设置是否支持拖动
     *
     * @param draggable
     */
    void setDraggable(boolean draggable);

    /**
     * 设置marker动画
     *
     * @param animation
     */
    void setAnimation(Animation animation);

    /**
     * 设置透明度
     */
    void setAlpha(float alpha);

    void setZIndex(float zIndex);

    /**
     * 设置显示还是隐藏
     *
     * @param visible false为不显示，true为显示
     */
    void setVisible(boolean visible);

    /**
     * 显示信息窗口。
     *
     */
    void showInfoWindow();

    /**
     * 隐藏信息窗口。
     *
     */
    void hideInfoWindow();
}
