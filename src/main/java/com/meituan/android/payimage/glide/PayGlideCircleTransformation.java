/*
 * Turns a decoded image into a circle for Glide: transform passes the bitmap to cropCircle, which
 * cuts out the centred square of the shorter side and paints it through a shader as a filled
 * circle onto a square ARGB_8888 bitmap. The requested output width and height play no part, so
 * the result's side equals the source's shorter side. getId supplies the class name as the
 * transformation's identity. Each method first checks PatchProxy with the static
 * changeQuickRedirect field, and when isSupport is true it returns the dispatched result instead
 * of running its own body.
 */
package com.meituan.android.payimage.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayGlideCircleTransformation extends BitmapTransformation {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PayGlideCircleTransformation(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "22ebce1c52a6f712bea0e9e9bac52f87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "22ebce1c52a6f712bea0e9e9bac52f87");
        }
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Without a dispatch, outWidth and outHeight are dropped, and only the source bitmap
        // decides the crop.
        return PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, "e5a55e2d99ee2684ba540ea552ca7c5a", 4611686018427387904L)
                ? (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, "e5a55e2d99ee2684ba540ea552ca7c5a")
                : cropCircle(pool, toTransform);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{pool, source}, null, changeQuickRedirect, true,
                "b6678a4b46e74987fd48c5e5417e42f3", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, source}, null, changeQuickRedirect, true,
                    "b6678a4b46e74987fd48c5e5417e42f3");
        }
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());

        // Worked example: a 300x200 source gives size 200, x = (300-200)/2 = 50 and y = 0, so the
        // middle 200x200 block is kept.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // If the pool has no matching bitmap, a new one of the same size and config is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The circle is centred at (r, r) with radius r and touches all four edges; size 200 gives
        // centre (100,100) and radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1f0e74b1138ffe86f3ccaa2f94a2871", 4611686018427387904L)
                ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1f0e74b1138ffe86f3ccaa2f94a2871")
                : getClass().getName();
    }
}
