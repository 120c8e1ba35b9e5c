// Stand-in for the native map renderer's GeoJSON feature (a renderer, not rebuilt): a feature with
// its properties object.
package com.meituan.mtmap.rendersdk.geojson;

import com.google.gson.JsonObject;

public class Feature {
    private final JsonObject properties;

    public Feature(JsonObject properties) {
        this.properties = properties == null ? new JsonObject() : properties;
    }

    public JsonObject getProperties() {
        return properties;
    }
}
