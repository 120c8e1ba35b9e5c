/*
 * Builds bitmap descriptors from an image resource or from a bitmap in memory. Both paths end in
 * fromBitmap, which wraps a non-null bitmap and gives null otherwise. Loading failures are printed
 * and returned as null rather than thrown, so callers must check the result.
 */
package com.meituan.qcs.android.map.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.qcs.android.map.model.BitmapDescriptorImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Loads the bundled default_marker.png through fromAsset, so it returns null in the same
     * failure cases.
     */
    public static BitmapDescriptor defaultMarker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "44f48e144c1f9dae02913254701e1d33", 4611686018427387904L)) {
            return fromAsset("default_marker.png");
        }
        return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "44f48e144c1f9dae02913254701e1d33");
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        Object[] objArr = {assetName};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b18ca940f3b328616fd551f12aa6c91c", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b18ca940f3b328616fd551f12aa6c91c");
        }
        try {
            // Looked up on the class path under the /assets/ prefix, so "a.png" resolves to
            // "/assets/a.png".
            InputStream resourceAsStream = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
            Bitmap decodeStream = BitmapFactory.decodeStream(resourceAsStream);
            resourceAsStream.close();
            // A stream that cannot be decoded yields a null bitmap, which fromBitmap turns into a
            // null result.
            return fromBitmap(decodeStream);
        } catch (Exception e) {
            // Any exception while opening, decoding or closing the stream is printed, and null is
            // returned instead.
            e.printStackTrace();
            return null;
        }
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A null bitmap gives null; any other bitmap is wrapped in a new BitmapDescriptorImpl.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3bca68882129230d4670016e23a53a55", 4611686018427387904L) ? (BitmapDescriptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3bca68882129230d4670016e23a53a55") : bitmap != null ? new BitmapDescriptorImpl(bitmap) : null;
    }
}
