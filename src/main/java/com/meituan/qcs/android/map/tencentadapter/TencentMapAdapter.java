/*
 * Creates the Tencent-backed map views. Each factory method builds either a standard or a
 * texture-based Tencent view and pairs the raw Android view, for placing in a layout, with a
 * wrapper that implements this library's MapView.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.meituan.qcs.android.map.interfaces.MapView;
import com.meituan.qcs.android.map.interfaces.MapViewAdapter;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

@Keep
public class TencentMapAdapter implements MapViewAdapter {
    @Override
    public Pair<? extends View, MapView> createInnerMapView(Context context, AttributeSet attrs, int defStyle) {
        com.tencent.tencentmap.mapsdk.maps.MapView mapView;
        // With no attributes, the context-only constructor is used and defStyle is ignored;
        // otherwise attrs and defStyle go to the three-argument constructor.
        if (null == attrs) {
            mapView = new com.tencent.tencentmap.mapsdk.maps.MapView(context);
        } else {
            mapView = new com.tencent.tencentmap.mapsdk.maps.MapView(context, attrs, defStyle);
        }

        TencentMapViewImpl tencentMapView = new TencentMapViewImpl(mapView);
        return new Pair<View, MapView>(mapView, tencentMapView);
    }

    @Override
    public Pair<? extends View, MapView> createInnerTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        TextureMapView textureMapView;
        if (null == attrs) {
            textureMapView = new TextureMapView(context);
        } else {
            textureMapView = new TextureMapView(context, attrs, defStyle);
        }

        TencentTextureMapViewImpl tencentTextureMapView = new TencentTextureMapViewImpl(textureMapView);
        return new Pair<View, MapView>(textureMapView, tencentTextureMapView);
    }
}
