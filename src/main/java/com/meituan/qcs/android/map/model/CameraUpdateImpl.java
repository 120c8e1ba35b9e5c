/*
 * Concrete camera update with no wrapped map object, so getOriginal returns null.
 */
package com.meituan.qcs.android.map.model;

/**
 *
 * 默认地图动画实现类
 */
public class CameraUpdateImpl extends BaseCameraUpdate {
    @Override
    public <T> T getOriginal() {
        return null;
    }
}
