/*
 * Orders GeoJSON features by two properties. Features whose "key_toTop" is true sort after all
 * others, and features in the same group sort by ascending "key_z_index".
 */
package com.meituan.mtmap.mtsdk.core.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.mtmap.rendersdk.geojson.Feature;

import java.util.Comparator;

/**
 * 实现geojson中Feature的深度比较器
 * 基于 `isTop` 和　`zIndex`
 * 比较规则　`isTop` > `zIndex`
 */
public class FeatureComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature f1, Feature f2) {
        return compareFeatures(f1, f2);
    }

    public int compareFeatures(Feature f1, Feature f2) {
        JsonObject properties1 = f1.getProperties();
        JsonObject properties2 = f2.getProperties();
        JsonElement top1 = properties1.get("key_toTop");
        JsonElement top2 = properties2.get("key_toTop");
        // A missing "key_toTop" counts as false.
        boolean isTop1 = (top1 != null && top1.getAsBoolean()) ? true : false;
        boolean isTop2 = (top2 != null && top2.getAsBoolean()) ? true : false;

        // Each feature must carry "key_z_index"; if it is absent, get returns null and this line
        // throws NullPointerException.
        double zIndex1 = properties1.get("key_z_index").getAsDouble();
        double zIndex2 = properties2.get("key_z_index").getAsDouble();

        // The top flag wins over z-index: a top feature with z-index 1 compared with a plain
        // feature with z-index 9 returns 1.
        if (isTop1 && !isTop2) {
            return 1;
        } else if (isTop2 && !isTop1) {
            return -1;
        } else if (zIndex1 < zIndex2) {
            return -1;
        } else if (zIndex1 == zIndex2) {
            return 0;
        } else {
            return 1;
        }
    }
}
