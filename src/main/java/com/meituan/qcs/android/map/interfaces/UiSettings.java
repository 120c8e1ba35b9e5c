package com.meituan.qcs.android.map.interfaces;

/**
 * UI设置相关接口
 */
public interface UiSettings extends OriginalObj {

    /**
     * 设置是否显示缩放按钮
     *
     * @param flag true: 显示
     * false: 不显示
     */
    void setZoomControlsEnabled(boolean flag);

    /**
     * 设置指南针是否显示
     *
     * @param flag true:显示
     *             false:不显示
     */
    void setCompassEnabled(boolean flag);

    /**
     * 设置比例尺控制器是否显示
     *
     * @param flag true:显示
     *             false:不显示
     */
    void setScaleControlsEnabled(boolean flag);

    /**
     * 设置MyLocation button 是否在地图上显示
     *
     * @param flag true:显示
     *             false:不显示
     */
    void setMyLocationButtonEnabled(boolean flag);

    /**
     * 设置所有手势
     *
     * @param flag true 开启
     * false 关闭
     */
    void setAllGesturesEnabled(boolean flag);

    /**
     * 设置地图是否可以通过手势缩放
     *
     * @param flag true 地图可以缩放
     * false 地图不可以缩放
     */
    void setZoomGesturesEnabled(boolean flag);

    /**
     * 设置地图是否可以通过手势滑动
     *
     * @param flag true 地图可以滑动
     * false 地图不可以滑动
     */
    void setScrollGesturesEnabled(boolean flag);

    /**
     * 设置地图是否可以通过手势倾斜
     *
     * @param flag true 地图可以倾斜
     * false 地图不可以倾斜
     */
    void setTiltGesturesEnabled(boolean flag);

    /**
     * 设置地图是否可以通过手势旋转
     *
     * @param flag true 地图可以旋转
     * false 地图不可以旋转
     */
    void setRotateGesturesEnabled(boolean flag);
}
