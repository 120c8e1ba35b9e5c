package com.meituan.qcs.android.map.interfaces;

/**
 * Overlay相关接口定义
 */

public interface Overlay extends OriginalObj {

}
