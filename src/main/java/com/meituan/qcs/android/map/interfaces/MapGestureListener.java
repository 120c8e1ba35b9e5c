package com.meituan.qcs.android.map.interfaces;

/**
 * 地图手势监听接口
 *
 */
public interface MapGestureListener {

    /**
     * 地图点击事件
     *
     */
    void onSingleTap();

    void onDown(float x, float y);

    void onUp(float x, float y);

    void onMapStable();

    /**
     * 地图双击事件
     *
     * @param x 点击位置屏幕x坐标
     * @param y 点击位置屏幕y坐标
     */
    void onDoubleTap(float x, float y);

    /**
     * 地图长按事件
     *
     * @param x 点击位置屏幕x坐标
     * @param y 点击位置屏幕y坐标
     */
    void onLongPress(float x, float y);

    /**
     * 地图拖动事件
     *
     * @param distanceX 拖动过程中距上个事件点位移x距离
     * @param distanceY 拖动过程中距上个事件点位移y距离
     */
    void onScroll(float distanceX, float distanceY);

    /**
     * 地图抬起事件
     *
     * @param velocityX 地图抬起时地图x方向拖动速度
     * @param velocityY 地图抬起时地图y方向拖动速度
     */
    void onFling(float velocityX, float velocityY);

    /**
     * 地图缩放事件
     */
    void onZoom(float powerX, float powerY);

    /**
     * 地图旋转事件
     */
    void onRotate(float x, float y);

    /**
     * 地图倾斜事件
     */
    void onTilt(float x, float y);

}
