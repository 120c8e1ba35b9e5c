/*
 * Lifecycle contract for a map view: the host forwards create, resume, pause and destroy calls,
 * and getMap returns its QcsMap.
 */
package com.meituan.qcs.android.map.interfaces;

import android.os.Bundle;

public interface MapView {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * 获取地图对象
     */
    QcsMap getMap();
}
