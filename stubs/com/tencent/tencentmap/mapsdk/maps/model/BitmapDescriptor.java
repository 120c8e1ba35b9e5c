// Stand-in for the Tencent map SDK's BitmapDescriptor: holds the bitmap or the asset name it was made from.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final String asset;

    BitmapDescriptor(Bitmap bitmap, String asset) {
        this.bitmap = bitmap;
        this.asset = asset;
    }
}
