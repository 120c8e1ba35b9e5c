package com.meituan.mtmap.mtsdk.api.model;

import org.json.JSONObject;

/**
 * How a marker is to be placed: its position, its feature properties and whether its label may
 * overlap others or be hidden by placement.
 */
public class MarkerOptions {
    private LatLng position;
    private JSONObject properties;
    private boolean allowOverlap;
    private boolean ignorePlacement;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions properties(JSONObject properties) {
        this.properties = properties;
        return this;
    }

    public MarkerOptions allowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }

    public MarkerOptions ignorePlacement(boolean ignorePlacement) {
        this.ignorePlacement = ignorePlacement;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public boolean isIgnorePlacement() {
        return ignorePlacement;
    }
}
