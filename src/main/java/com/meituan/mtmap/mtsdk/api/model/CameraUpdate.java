package com.meituan.mtmap.mtsdk.api.model;

import com.meituan.mtmap.mtsdk.core.camera.CameraUpdateMessage;

/**
 * A camera change made by CameraUpdateFactory; the map applies its message.
 */
public class CameraUpdate {
    private final CameraUpdateMessage cameraUpdateMessage;

    public CameraUpdate(CameraUpdateMessage cameraUpdateMessage) {
        this.cameraUpdateMessage = cameraUpdateMessage;
    }

    public CameraUpdateMessage getCameraUpdateMessage() {
        return cameraUpdateMessage;
    }
}
