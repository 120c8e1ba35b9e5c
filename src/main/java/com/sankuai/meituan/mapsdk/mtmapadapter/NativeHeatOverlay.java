/*
 * Adapts a native HeatMap to IHeatOverlay, keeping the options it was created from plus the map
 * and view used when reporting removal. The id comes from the heat map. The point list and radius
 * are read from the options.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.model.HeatMap;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

public class NativeHeatOverlay implements IHeatOverlay {

    public HeatMap heatMap;
    public HeatOverlayOptions options;
    public NativeMTMap map;
    public View view;

    public NativeHeatOverlay(HeatMap heatMap, HeatOverlayOptions options,
                             NativeMTMap map, View view) {
        this.heatMap = heatMap;
        this.options = options;
        this.map = map;
        this.view = view;
    }

    @Override
    public void remove() {
        heatMap.remove();
        // With no view, the report gets a null context. The map must be non-null here, since its
        // platform is read.
        MapReport.removeHeatOverlay(view == null ? null : view.getContext(), 3, map.getPlatform());
    }

    @Override
    public String l() {
        return heatMap.getId();
    }

    @Override
    @Nullable
    public List<LatLng> a() {
        if (options == null) return null;
        // Weighted data takes precedence; when it is absent, the plain data is copied into a new
        // list, which needs getData to be non-null.
        if (options.getWeightedData() == null) {
            return new ArrayList<>(options.getData());
        }

        List<LatLng> latLngList = new ArrayList<>();
        for (WeightedLatLng weightedLatLng : options.getWeightedData()) {
            // Only the coordinates are kept, and the weights are dropped.
            latLngList.add(weightedLatLng.latLng);
        }
        return latLngList;
    }

    @Override
    public int b() {
        // Reports radius 0 when there are no options.
        return options != null ? options.getRadius() : 0;
    }
}
