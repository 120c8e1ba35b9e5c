// Stand-in for the map SDK's CameraUpdate (a vendor map SDK, not rebuilt): wraps one message.
package com.sankuai.meituan.mapsdk.maps;

public class CameraUpdate {
    public final CameraUpdateMessage message;

    public CameraUpdate(CameraUpdateMessage message) {
        this.message = message;
    }
}
