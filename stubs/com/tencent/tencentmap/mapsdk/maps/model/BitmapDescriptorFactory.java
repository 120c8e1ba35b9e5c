// Stand-in for the Tencent map SDK's BitmapDescriptorFactory: a(Bitmap) and a(assetName) wrap their argument.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, null);
    }

    public static BitmapDescriptor a(String assetName) {
        return new BitmapDescriptor(null, assetName);
    }
}
