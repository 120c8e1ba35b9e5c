/*
 * Turns a GeoJSON FeatureCollection string into marker options, one per feature, copying each
 * feature's point position and its properties object.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoJsonCodecUtil {

    public static List<MarkerOptions> parseMarkers(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray features = jsonObject.getJSONArray("features");
            if (features != null) {
                List<MarkerOptions> markers = new ArrayList<>();
                for (int i = 0; i < features.length(); i++) {
                    JSONObject feature = features.getJSONObject(i);
                    JSONObject geometry = feature.getJSONObject("geometry");
                    JSONArray position = geometry.getJSONArray("coordinates");
                    JSONObject properties = feature.getJSONObject("properties");

                    MarkerOptions marker = new MarkerOptions();
                    marker
                            .position(new LatLng(position.getDouble(1), position.getDouble(0)))
                            .properties(properties)
                            .allowOverlap(false)
                            .ignorePlacement(false);
                    markers.add(marker);
                }
                return markers;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
