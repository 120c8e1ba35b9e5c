package com.meituan.qcs.android.map.interfaces;

/**
 * cameraUpdate接口，主要用于map相机移动
 */
public interface CameraUpdate extends OriginalObj {
}
