/*
 * Creates a map view for a host, returning the Android View to put in a layout paired with the
 * MapView that controls it, in standard or texture form.
 */
package com.meituan.qcs.android.map.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

public interface MapViewAdapter {
    Pair<? extends View, MapView> createInnerMapView(Context context, AttributeSet attributeSet, int defStyleAttr);

    Pair<? extends View, MapView> createInnerTextureMapView(Context context, AttributeSet attributeSet, int defStyleAttr);
}
