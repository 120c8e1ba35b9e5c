// Stand-in for the map SDK's CameraUpdateFactory (a vendor map SDK, not rebuilt): builds the
// bounds-with-four-paddings message.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdateMessage message = new CameraUpdateMessage();
        message.type = 10;
        message.newLatLngBoundsRectParamBounds = bounds;
        message.newLatLngBoundsRectParamPaddingLeft = left;
        message.newLatLngBoundsRectParamPaddingRight = right;
        message.newLatLngBoundsRectParamPaddingTop = top;
        message.newLatLngBoundsRectParamPaddingBottom = bottom;
        return new CameraUpdate(message);
    }
}
