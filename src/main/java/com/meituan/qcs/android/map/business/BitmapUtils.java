/*
 * Draws single-color ARGB_8888 bitmaps in memory, either a filled rectangle or a filled circle,
 * using an anti-aliased paint on a new canvas. Each static method first asks PatchProxy whether a
 * patch replaces it; if so, it returns the dispatched result and skips the drawing.
 */
package com.meituan.qcs.android.map.business;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapUtils {

    /**
     * Read at each call; when a patch is set here, both methods return the patched result.
     */
    public static ChangeQuickRedirect redirector;
    private static final String TAG = "BitmapUtils";

    public static Bitmap createSolidBitmap(int color, int width, int height) {
        Object[] objArr = {new Integer(color), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "412aca087c2f0b4434a4ce913154bb8e", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "412aca087c2f0b4434a4ce913154bb8e");
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Bitmap.createBitmap throws IllegalArgumentException when width or height is zero or
        // negative.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The rectangle spans the whole bitmap, so every pixel gets the color, including its
        // alpha.
        new Canvas(createBitmap).drawRect(0, 0, width, height, paint);
        return createBitmap;
    }

    public static Bitmap createCircleBitmap(int color, int radius) {
        Object[] objArr = {new Integer(color), new Integer(radius)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b7519c68a740e57bf9c3c08f5439a14a", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b7519c68a740e57bf9c3c08f5439a14a");
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The side is twice the radius, e.g. radius 10 gives a 20x20 bitmap with the circle
        // centered at (10,10) touching all four edges.
        Bitmap createBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawCircle(radius, radius, radius, paint);
        return createBitmap;
    }
}
