/*
 * Overlay type whose only added operation is refresh().
 */
package com.meituan.qcs.android.map.interfaces;

public interface HeatOverlay extends Overlay{

    /**
     * 刷新HeatOverlay
     */
    void refresh();
}
