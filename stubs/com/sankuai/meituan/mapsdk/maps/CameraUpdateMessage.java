// Stand-in for the map SDK's camera update message (a vendor map SDK, not rebuilt): the kind of
// move (type 9 bounds with one padding, 10 bounds with four, 13 bounds with horizontal/vertical
// padding) and its parameters.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class CameraUpdateMessage {
    public int type;
    public LatLngBounds newLatLngBoundsParamBounds;
    public int newLatLngBoundsParamPadding;
    public LatLngBounds newLatLngBoundsRectParamBounds;
    public int newLatLngBoundsRectParamPaddingLeft;
    public int newLatLngBoundsRectParamPaddingRight;
    public int newLatLngBoundsRectParamPaddingTop;
    public int newLatLngBoundsRectParamPaddingBottom;
    public LatLngBounds newLatLngBoundsHorizontalVerticalParamBounds;
    public int newLatLngBoundsHorizontalVerticalParamPaddingHorizontal;
    public int newLatLngBoundsHorizontalVerticalParamPaddingVertical;
}
